/*
 * Holds the process's application context, set by setup and read by the ad tasks, and the fixed
 * Dart entrypoint name.
 */
package androidx.core.app

import android.content.Context

/**
 * The app's own process-wide setup: keeps the application context and names the Dart entrypoint
 * that the main engine runs and is cached under.
 */
object AndroidApp {
    private const val ENTRYPOINT = "main"

    var context: Context? = null
        private set

    fun setup(context: Context) {
        // Keeps the application context rather than the caller's; falls back to the given one when
        // it has none.
        this.context = context.applicationContext ?: context
    }

    fun entrypoint(): String = ENTRYPOINT
}
