// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import io.flutter.embedding.engine.FlutterEngine;

/** An empty FrameLayout where Flutter would render. */
public class FlutterView extends FrameLayout {
  private FlutterEngine flutterEngine;

  public FlutterView(Context context) {
    super(context);
  }

  public FlutterView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void attachToFlutterEngine(FlutterEngine flutterEngine) {
    // Only the reference is kept; Flutter's own view also connects its render surface and input
    // handling to the engine.
    this.flutterEngine = flutterEngine;
  }

  public void detachFromFlutterEngine() {
    flutterEngine = null;
  }

  public FlutterEngine getAttachedFlutterEngine() {
    return flutterEngine;
  }
}
