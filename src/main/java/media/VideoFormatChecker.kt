/*
 * Scans the device's regular codecs for a decoder that lists the given MIME type.
 */
package media

import android.media.MediaCodecList

object VideoFormatChecker {
    /** Whether this device has a decoder for the given video MIME type, such as "video/av01". */
    fun isSupported(format: Any?): Boolean {
        // A null or non-String argument gives false, and matching ignores case, so "VIDEO/AVC"
        // counts.
        val mimeType = format as? String ?: return false
        return MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.any { info ->
            !info.isEncoder && info.supportedTypes.any { it.equals(mimeType, ignoreCase = true) }
        }
    }
}
