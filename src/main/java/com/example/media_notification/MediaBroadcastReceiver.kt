/*
 * Re-sends each notification button's action as a new broadcast limited to this app's package.
 */
package com.example.media_notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the media notification's button taps and hands each action on to the plugin's
 * receiver inside the app.
 */
class MediaBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Only the action is copied; the incoming intent's extras and data are not passed on.
        context.sendBroadcast(Intent(intent.action).setPackage(context.packageName))
    }
}
