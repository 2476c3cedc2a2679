/*
 * Asks the view's parents to scroll the whole view into sight.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

public final class ScrollToViewRunnable implements Runnable {
    public final View view;

    public ScrollToViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        Rect rect = new Rect(0, 0, this.view.getWidth(), this.view.getHeight());
        // getHitRect overwrites the rectangle with the view's bounds in parent coordinates, and
        // the offset shifts them to the view's own, so left 10, top 200, size 100x50 becomes (0,
        // 0, 100, 50).
        this.view.getHitRect(rect);
        rect.offset(-this.view.getLeft(), -this.view.getTop());
        this.view.requestRectangleOnScreen(rect, false);
    }
}
