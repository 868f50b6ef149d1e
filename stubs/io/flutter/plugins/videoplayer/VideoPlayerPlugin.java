// Stand-in for Flutter's video_player plugin (io.flutter.plugins.videoplayer): a plain replacement that creates ExoPlayers and registers them in VideoPlayerRegistry; only create and dispose.
package io.flutter.plugins.videoplayer;

import com.google.android.exoplayer2.ExoPlayer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

import videoplayer.VideoPlayerRegistry;

/**
 * "flutter.io/videoPlayer": "create" makes a player with a texture and registers it in
 * VideoPlayerRegistry under its texture id (as a string), answering {"textureId": id};
 * "dispose" {"textureId": id} removes and releases it.
 */
public class VideoPlayerPlugin implements FlutterPlugin {
    private final Map<Long, ExoPlayer> players = new HashMap<>();
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "flutter.io/videoPlayer");
        channel.setMethodCallHandler((call, result) -> {
            if (call.method.equals("create")) {
                TextureRegistry.SurfaceTextureEntry entry = binding.getTextureRegistry().createSurfaceTexture();
                // The create arguments are ignored, so the player has no media to play; the real
                // plugin reads an asset or uri from them.
                ExoPlayer player = new ExoPlayer.Builder(binding.getApplicationContext()).build();
                players.put(entry.id(), player);
                VideoPlayerRegistry.INSTANCE.register(String.valueOf(entry.id()), player, entry);
                Map<String, Object> reply = new HashMap<>();
                reply.put("textureId", entry.id());
                result.success(reply);
            } else if (call.method.equals("dispose")) {
                long id = ((Number) call.argument("textureId")).longValue();
                VideoPlayerRegistry.INSTANCE.dispose(String.valueOf(id));
                ExoPlayer player = players.remove(id);
                if (player != null) player.release();
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Players still in the map are not released on detach here, unlike the real plugin, which
        // disposes all of them.
        channel.setMethodCallHandler(null);
    }
}
