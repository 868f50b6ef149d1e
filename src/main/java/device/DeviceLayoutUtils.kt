/*
 * Helpers for orientation changes: a bitmap snapshot of the Flutter view, and a check of the
 * system auto-rotate setting (a missing setting counts as off).
 */
package device

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import io.flutter.embedding.android.FlutterView

object DeviceLayoutUtils {
    /**
     * A still copy of the Flutter view, for the caller to rotate over the window while the
     * orientation changes.
     */
    fun createSnapshotView(flutterView: FlutterView): View {
        // Bitmap.createBitmap throws for a zero size, so a view that has not been laid out yet
        // gets a 1x1 bitmap.
        val width = flutterView.width.coerceAtLeast(1)
        val height = flutterView.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        flutterView.draw(Canvas(bitmap))
        return ImageView(flutterView.context).apply { setImageBitmap(bitmap) }
    }

    /** Whether the user lets the screen rotate with the device (system auto-rotate is on). */
    fun canRotate(activity: Activity): Boolean =
        Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
}
