/*
 * Starts the package's launch intent if one exists, then finishes at once; with no launch intent
 * it only finishes.
 */
package overlay

import android.app.Activity
import android.os.Bundle

/** The popup notification's tap target (action ACTION_CLICK): brings the app's main screen back. */
class OverlayActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        finish()
    }
}
