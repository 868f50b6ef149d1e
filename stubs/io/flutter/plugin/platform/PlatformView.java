// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
  View getView();

  default void dispose() {}
}
