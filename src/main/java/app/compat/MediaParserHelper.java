/*
 * Sets the MediaParser transport-stream option for ignoring splice info streams to the given
 * Boolean.
 */
package app.compat;

import android.media.MediaParser;

public final class MediaParserHelper {

    public static void setTsIgnoreSpliceInfo(MediaParser parser, Boolean value) {
        parser.setParameter(MediaParser.PARAMETER_TS_IGNORE_SPLICE_INFO_STREAM, value);
    }
}
