// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;
import io.flutter.view.TextureRegistry;
import java.util.concurrent.atomic.AtomicLong;

/** Texture registry handing out plain SurfaceTextures with increasing ids (0, 1, 2, ...). */
public class FlutterRenderer implements TextureRegistry {
  private final AtomicLong nextTextureId = new AtomicLong(0L);

  @Override
  public SurfaceTextureEntry createSurfaceTexture() {
    // Flutter detaches this texture from its GL context and registers it natively; the stub does
    // neither.
    final SurfaceTexture surfaceTexture = new SurfaceTexture(0);
    final long id = nextTextureId.getAndIncrement();
    return new SurfaceTextureEntry() {
      private boolean released;

      @Override
      public SurfaceTexture surfaceTexture() {
        return surfaceTexture;
      }

      @Override
      public long id() {
        return id;
      }

      @Override
      public synchronized void release() {
        if (released) return;
        released = true;
        surfaceTexture.release();
      }
    };
  }
}
