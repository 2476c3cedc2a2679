/*
 * Static wrappers around platform calls for reading a media frame rate, ending async trace
 * sections and setting render node flags.
 */
package app.compat;

import android.graphics.RenderNode;
import android.media.MediaFormat;
import android.os.Trace;

public final class FrameRateHelper {

    public static float getFrameRate(MediaFormat format) {
        // Returns -1.0 when the format has no frame-rate entry.
        return format.getFloat("frame-rate", -1.0f);
    }

    /**
     * Takes the cookie first, and the name and cookie must match those passed to
     * MiscApiHelper.beginAsyncSection.
     */
    public static void endAsyncSection(int cookie, String sectionName) {
        Trace.endAsyncSection(sectionName, cookie);
    }

    public static void setHasOverlappingRendering(RenderNode renderNode) {
        renderNode.setHasOverlappingRendering(true);
    }
}
