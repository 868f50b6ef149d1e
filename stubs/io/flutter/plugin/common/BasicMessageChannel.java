// Stand-in for Flutter's embedding (io.flutter): plain replacement so the app's Android code runs without the Flutter engine.
package io.flutter.plugin.common;

import android.util.Log;

/**
 * Unlike Flutter's class, this stub has no send method, so it can only answer messages that come
 * from Dart.
 */
public final class BasicMessageChannel<T> {
  private final BinaryMessenger messenger;
  private final String name;
  private final MessageCodec<T> codec;

  public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
  }

  public void setMessageHandler(final MessageHandler<T> handler) {
    messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
      try {
        handler.onMessage(codec.decodeMessage(message), r -> reply.reply(codec.encodeMessage(r)));
      } catch (RuntimeException e) {
        Log.e("BasicMessageChannel#" + name, "Failed to handle message", e);
        reply.reply(null);
      }
    });
  }

  public interface MessageHandler<T> {
    void onMessage(T message, Reply<T> reply);
  }

  public interface Reply<T> {
    void reply(T reply);
  }
}
