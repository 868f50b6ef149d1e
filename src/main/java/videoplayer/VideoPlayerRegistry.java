package videoplayer;

import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * Process-wide map from playerId to VideoPlayer; unknown ids are ignored everywhere except
 * attachOverlay.
 */
public class VideoPlayerRegistry {

	public static final VideoPlayerRegistry INSTANCE = new VideoPlayerRegistry();
	private final Map<String, VideoPlayer> players = new HashMap<>();

	private VideoPlayerRegistry() {
	}

	public long attachOverlay(String playerId, TextureRegistry.SurfaceTextureEntry surfaceTextureEntry) {
		VideoPlayer player = players.get(playerId);
		if (player != null) {
			player.setOverlaySurface(surfaceTextureEntry);
			// Only this branch keeps the entry; the -1 branch releases it.
			return surfaceTextureEntry.id();
		}
		else {
			surfaceTextureEntry.release();
			return -1;
		}
	}

	public void dispose(String playerId) {
		// The entry is removed before release, so a second dispose for the same id does nothing.
		VideoPlayer player = players.remove(playerId);
		if (player != null) {
			player.release();
		}
	}

	public void releaseOverlay(String playerId) {
		VideoPlayer player = players.get(playerId);
		if (player != null) {
			player.releaseOverlay();
		}
	}

	public void register(String playerId, ExoPlayer player, TextureRegistry.SurfaceTextureEntry surfaceTextureEntry) {
		// A repeated playerId replaces the earlier map entry, whose player is released.
		VideoPlayer previous = players.put(playerId, new VideoPlayer(player, surfaceTextureEntry));
		if (previous != null) {
			previous.release();
		}
	}


}
