/*
 * Sets a render node's pivot X coordinate to the given value.
 */
package app.compat;

import android.graphics.RenderNode;

public final class RenderNodeHelper {
    public static void applyPivotX(RenderNode node, float px) {
        node.setPivotX(px);
    }
}
