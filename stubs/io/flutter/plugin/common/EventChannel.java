// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * Dart subscribes with method call "listen"/"cancel" on this channel; events go back to Dart on the
 * same channel as success envelopes.
 */
public final class EventChannel {
  private final BinaryMessenger messenger;
  private final String name;
  private final MethodCodec codec;

  public EventChannel(BinaryMessenger messenger, String name) {
    this(messenger, name, StandardMethodCodec.INSTANCE);
  }

  public EventChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
  }

  public void setStreamHandler(StreamHandler handler) {
    messenger.setMessageHandler(name, handler == null ? null : new IncomingStreamRequestHandler(handler));
  }

  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  /**
   * Unlike Flutter's EventSink, which also has error and endOfStream, this stub's sink can only
   * send events.
   */
  public interface EventSink {
    void success(Object event);
  }

  private final class IncomingStreamRequestHandler implements BinaryMessenger.BinaryMessageHandler {
    private final StreamHandler handler;
    /**
     * This is a plain field, where Flutter keeps the active sink in an AtomicReference.
     */
    private EventSink activeSink;

    IncomingStreamRequestHandler(StreamHandler handler) {
      this.handler = handler;
    }

    @Override
    public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
      MethodCall call = codec.decodeMethodCall(message);
      if (call.method.equals("listen")) {
        onListen(call.arguments, reply);
      } else if (call.method.equals("cancel")) {
        onCancel(call.arguments, reply);
      } else {
        reply.reply(null);
      }
    }

    private void onListen(Object arguments, BinaryMessenger.BinaryReply reply) {
      EventSink sink = new EventSinkImplementation();
      if (activeSink != null) {
        try {
          handler.onCancel(null);
        } catch (RuntimeException ignored) {
          // A failing cancel of the previous subscription does not block the new one.
        }
      }
      activeSink = sink;
      try {
        handler.onListen(arguments, sink);
        reply.reply(codec.encodeSuccessEnvelope(null));
      } catch (RuntimeException e) {
        // Flutter also logs a failing onListen. This stub only clears the sink and replies with
        // the error envelope.
        activeSink = null;
        reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
      }
    }

    private void onCancel(Object arguments, BinaryMessenger.BinaryReply reply) {
      if (activeSink == null) {
        reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
        return;
      }
      activeSink = null;
      try {
        handler.onCancel(arguments);
        reply.reply(codec.encodeSuccessEnvelope(null));
      } catch (RuntimeException e) {
        reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
      }
    }

    private final class EventSinkImplementation implements EventSink {
      @Override
      public void success(Object event) {
        if (activeSink == this) messenger.send(name, codec.encodeSuccessEnvelope(event));
      }
    }
  }
}
