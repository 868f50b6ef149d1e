/*
 * Holds one URL string, final and unchecked, so a null is kept as given.
 */
package model;

/**
 * One image of an ad's screenshot strip.
 */
public class ImageItem {
    public final String url;

    public ImageItem(String url) {
        this.url = url;
    }
}
