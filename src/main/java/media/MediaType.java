/*
 * pick never returns UNKNOWN, and each call builds a new Random and picks BANNER or LIST with even
 * odds.
 */
package media;

import java.util.Random;

/**
 * What an in-house native ad's media view shows: its banner image or its strip of screenshots.
 */
public enum MediaType {
    UNKNOWN,
    BANNER,
    LIST;

    /** BANNER or LIST at random, for an ad that has both. */
    public static MediaType pick() {
        return new Random().nextBoolean() ? BANNER : LIST;
    }
}
