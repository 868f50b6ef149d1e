/*
 * Adds a new media-notification plugin and then a new video-player plugin to the given engine's
 * plugin registry, in that order.
 */
package io.flutter.plugins;

import androidx.annotation.NonNull;

import app.notification.pigeon.MediaNotificationPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;

/** The plugins the app ships, registered with each new engine. */
public final class GeneratedPluginRegistrant {
    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new MediaNotificationPlugin());
        flutterEngine.getPlugins().add(new VideoPlayerPlugin());
    }
}
