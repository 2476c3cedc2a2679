/*
 * Sets the Matroska disableCuesSeeking parameter on a MediaParser to the given value.
 */
package ui.media;

import android.media.MediaParser;

public final class MediaParserUtil {
  public static void setDisableCuesSeeking(MediaParser mediaParser, Boolean value) {
    mediaParser.setParameter("android.media.mediaparser.matroska.disableCuesSeeking", value);
  }
}
