/*
 * A plain holder: the constructor stores the id and the network list as given, without copying or
 * checking either.
 */
package config;

import java.util.List;

/** An ad unit as Dart names it, with the networks to try for it, in order. */
public class Placement {
    public final String id;
    public final List<NetworkEntry> networks;

    public Placement(String id, List<NetworkEntry> networks) {
        this.id = id;
        this.networks = networks;
    }
}
