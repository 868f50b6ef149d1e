/*
 * An immutable holder of one country string, and DEFAULT is a shared instance built with "US".
 */
package info;

/** The client a request is made as: the country its user agent names. */
public final class ClientInfo {
    public static final ClientInfo DEFAULT = new ClientInfo("US");

    private final String country;

    public ClientInfo(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
