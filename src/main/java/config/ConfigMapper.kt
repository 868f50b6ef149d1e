/*
 * Converts an OverlayRect given as an origin and a size into a RectF of edges.
 */
package config

import android.graphics.RectF

/** Turns the service's OverlayRect extras into the rects the popup window takes (dp). */
object ConfigMapper {
    /**
     * Example: x 10, y 20, width 100, height 50 gives left 10, top 20, right 110, bottom 70.
     */
    fun toConfig(rect: OverlayRect) = RectF(
        rect.x.toFloat(), rect.y.toFloat(),
        (rect.x + rect.width).toFloat(), (rect.y + rect.height).toFloat()
    )

    /** A window needs a positive width and height. */
    fun isValid(rect: OverlayRect) = rect.width > 0 && rect.height > 0
}
