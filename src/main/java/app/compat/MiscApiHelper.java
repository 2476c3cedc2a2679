/*
 * Static wrappers for reading a channel count, starting async trace sections, render node clipping
 * and turning off force dark on a view.
 */
package app.compat;

import android.graphics.RenderNode;
import android.media.MediaFormat;
import android.os.Trace;
import android.view.View;

public final class MiscApiHelper {

    public static int getChannelCount(MediaFormat format) {
        // Gives -1 when the format has no channel-count entry.
        return format.getInteger("channel-count", -1);
    }

    /**
     * The cookie comes first, and FrameRateHelper.endAsyncSection closes the section given the
     * same name and cookie.
     */
    public static void beginAsyncSection(int cookie, String sectionName) {
        Trace.beginAsyncSection(sectionName, cookie);
    }

    public static void setClipToOutline(RenderNode renderNode, boolean clipToOutline) {
        renderNode.setClipToOutline(clipToOutline);
    }

    public static void disableForceDark(View view) {
        view.setForceDarkAllowed(false);
    }
}
