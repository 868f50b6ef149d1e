/*
 * Overlay helpers: RectF edges and sizes rounded to pixels, and screen coordinates of any pointer
 * on every API level.
 */
package extensions

import android.graphics.RectF
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.view.MotionEvent
import android.view.WindowManager
import kotlin.math.roundToInt

/** The popup may also cover a display cutout (from Android P). */
fun WindowManager.LayoutParams.configureOverlay() {
    if (SDK_INT >= VERSION_CODES.P) {
        layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}

/**
 * Each value is rounded on its own, ties toward positive infinity. Left 10.4 and right 20.6 give
 * leftPx 10 and widthPx 10 (from 10.2), so the rect ends at 20 though the right edge rounds to 21.
 */
fun RectF.widthPx() = width().roundToInt()

fun RectF.heightPx() = height().roundToInt()

fun RectF.leftPx() = left.roundToInt()

fun RectF.topPx() = top.roundToInt()

/** Screen X of pointer index; before Android Q from its offset to the view. */
fun MotionEvent.rawXAt(index: Int) = if (SDK_INT >= VERSION_CODES.Q) getRawX(index) else getX(index) + rawX - x

fun MotionEvent.rawYAt(index: Int) = if (SDK_INT >= VERSION_CODES.Q) getRawY(index) else getY(index) + rawY - y

/** Screen X of the newest pointer. */
fun MotionEvent.pointerRawX() = rawXAt(pointerCount - 1)

fun MotionEvent.pointerRawY() = rawYAt(pointerCount - 1)
