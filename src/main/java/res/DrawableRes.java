package res;

public final class DrawableRes {

    /**
     * Drawables of the in-house screens; each id is resolved at build time.
     */
    public static final int defaultImage = app.R.drawable.inhouse_default_image;

    public static final int muted = app.R.drawable.inhouse_muted;

    public static final int unmuted = app.R.drawable.inhouse_unmuted;

    /** The sound toggle of the horizontal video: on while muted. */
    public static final int toggleOn = app.R.drawable.inhouse_muted;

    public static final int toggleOff = app.R.drawable.inhouse_unmuted;
}
