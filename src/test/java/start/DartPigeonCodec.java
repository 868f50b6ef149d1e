package start;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Dart's side of the notification plugin's Pigeon codec: a map {"ItemInfo": {...}} or
 * {"PlaybackState": {...}} is sent as that class (tags 128, 129).
 */
public class DartPigeonCodec extends StandardMessageCodec {
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value instanceof Map && ((Map<?, ?>) value).size() == 1) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.containsKey("ItemInfo")) {
                stream.write(128);
                writeValue(stream, map.get("ItemInfo"));
                return;
            }
            if (map.containsKey("PlaybackState")) {
                stream.write(129);
                writeValue(stream, map.get("PlaybackState"));
                return;
            }
        }
        super.writeValue(stream, value);
    }
}
