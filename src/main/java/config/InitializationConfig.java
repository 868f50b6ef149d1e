/*
 * Wraps a network's init settings and replaces null with an empty Bundle, so getBundle never
 * returns null.
 */
package config;

import android.os.Bundle;

/** A network's settings from the mediation config, handed to its SDK's initialization. */
public class InitializationConfig {
    private final Bundle settings;

    public InitializationConfig(Bundle settings) {
        this.settings = settings != null ? settings : new Bundle();
    }

    public Bundle getBundle() {
        return settings;
    }
}
