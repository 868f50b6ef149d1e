// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.embedding.engine.dart;

import android.util.Log;
import io.flutter.FlutterInjector;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-process messenger, synchronous on the calling thread. App-side handlers are set with
 * setMessageHandler and reached by dartSend; Dart-side handlers (tests) are set with
 * setDartMessageHandler and reached by the app's send. No handler on the far side means a null reply.
 */
public class DartExecutor implements BinaryMessenger {
  private static final String TAG = "DartExecutor";
  private final Map<String, BinaryMessageHandler> appHandlers = new ConcurrentHashMap<>();
  private final Map<String, BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();
  private volatile DartEntrypoint entrypoint;
  private volatile List<String> entrypointArgs;

  public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
    executeDartEntrypoint(dartEntrypoint, null);
  }

  /** Only records the entrypoint; a second call is ignored, as in Flutter. */
  public synchronized void executeDartEntrypoint(DartEntrypoint dartEntrypoint, List<String> dartEntrypointArgs) {
    if (entrypoint != null) {
      Log.w(TAG, "Attempted to run a DartExecutor that is already running.");
      return;
    }
    entrypointArgs = dartEntrypointArgs;
    entrypoint = dartEntrypoint;
  }

  public boolean isExecutingDart() {
    return entrypoint != null;
  }

  /** Test-facing: the entrypoint recorded by executeDartEntrypoint, or null. */
  public DartEntrypoint getDartEntrypoint() {
    return entrypoint;
  }

  /** Test-facing: the entrypoint arguments recorded by executeDartEntrypoint, or null. */
  public List<String> getDartEntrypointArgs() {
    return entrypointArgs;
  }

  public BinaryMessenger getBinaryMessenger() {
    // Returns this executor itself, while Flutter returns a separate wrapper object, so code that
    // casts the result to DartExecutor works only with this stub.
    return this;
  }

  // App side (BinaryMessenger).

  @Override
  public void send(String channel, ByteBuffer message) {
    send(channel, message, null);
  }

  /** App to Dart: delivered to the handler set with setDartMessageHandler, else replies null. */
  @Override
  public void send(String channel, ByteBuffer message, BinaryReply callback) {
    BinaryMessageHandler handler = dartHandlers.get(channel);
    BinaryReply reply = once(callback);
    if (handler == null) {
      reply.reply(null);
    } else {
      handler.onMessage(copy(message), reply);
    }
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) appHandlers.remove(channel);
    else appHandlers.put(channel, handler);
  }

  // Dart side, for tests.

  /** Test-facing: is an app-side handler registered on this channel? */
  public boolean hasMessageHandler(String channel) {
    return appHandlers.containsKey(channel);
  }

  /** Test-facing: plays Dart's handler for what the app sends on this channel; null removes it. */
  public void setDartMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) dartHandlers.remove(channel);
    else dartHandlers.put(channel, handler);
  }

  /**
   * Test-facing: Dart to app. Delivers to the app-side handler (null reply when there is none, or
   * when the handler throws an Exception, which is logged as Flutter does).
   */
  public void dartSend(String channel, ByteBuffer message, BinaryReply callback) {
    BinaryMessageHandler handler = appHandlers.get(channel);
    BinaryReply reply = once(callback);
    if (handler == null) {
      reply.reply(null);
      return;
    }
    try {
      handler.onMessage(copy(message), reply);
    } catch (Exception e) {
      Log.e(TAG, "Uncaught exception in binary message listener", e);
      if (!((OnceReply) reply).done) reply.reply(null);
    }
  }

  /** Test-facing: like dartSend with a callback; returns the reply if given before the handler returned, else null. */
  public ByteBuffer dartSend(String channel, ByteBuffer message) {
    final ByteBuffer[] result = new ByteBuffer[1];
    dartSend(channel, message, reply -> result[0] = reply);
    return result[0];
  }

  private static BinaryReply once(BinaryReply callback) {
    return new OnceReply(callback);
  }

  private static final class OnceReply implements BinaryReply {
    private final BinaryReply callback;
    volatile boolean done;

    OnceReply(BinaryReply callback) {
      this.callback = callback;
    }

    @Override
    public synchronized void reply(ByteBuffer reply) {
      if (done) throw new IllegalStateException("Reply already submitted");
      done = true;
      if (callback != null) callback.reply(copy(reply));
    }
  }

  /** Fresh direct buffer at position 0 with the message bytes: [0, position) if position > 0, else [0, limit). */
  private static ByteBuffer copy(ByteBuffer message) {
    if (message == null) return null;
    // Flutter sends only bytes [0, position), so a buffer at position 0 arrives empty; this stub
    // falls back to [0, limit) instead, e.g. a wrapped 5-byte array at position 0 is delivered as
    // 5 bytes, not 0.
    int end = message.position() > 0 ? message.position() : message.limit();
    ByteBuffer out = ByteBuffer.allocateDirect(end);
    for (int i = 0; i < end; i++) out.put(message.get(i));
    out.rewind();
    return out;
  }

  public static class DartEntrypoint {
    public final String pathToBundle;
    public final String dartEntrypointFunctionName;

    public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
      this.pathToBundle = pathToBundle;
      this.dartEntrypointFunctionName = dartEntrypointFunctionName;
    }

    public static DartEntrypoint createDefault() {
      return new DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), "main");
    }
  }
}
