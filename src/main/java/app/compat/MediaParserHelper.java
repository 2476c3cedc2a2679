package app.compat;

import android.media.MediaParser;

public final class MediaParserHelper {

    /**
     * Parser parameter key for MPEG-TS streams; true makes the parser ignore splice-info streams.
     */
    public static void setTsIgnoreSpliceInfo(MediaParser parser, Boolean value) {
        String str = "android.media.mediaparser.ts.ignoreSpliceInfoStream";
        parser.setParameter(str, value);
    }
}
