/*
 * Reads the bitrate from a MediaFormat, giving -1 when the entry is missing.
 */
package app.compat;

import android.media.MediaFormat;

public final class MediaFormatHelper {

    public static int getBitrate(MediaFormat format) {
        return format.getInteger("bitrate", -1);
    }
}
