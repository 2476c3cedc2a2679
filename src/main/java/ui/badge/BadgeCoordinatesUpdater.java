/*
 * Runnable that, when run, has the badge recompute its position against the anchor view and parent
 * layout captured at construction, which lets the update be posted to run later.
 */
package ui.badge;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.badge.BadgeDrawable;

public final class BadgeCoordinatesUpdater implements Runnable {
    public final BadgeDrawable badgeDrawable;
    public final View anchorView;
    public final FrameLayout parentLayout;

    public BadgeCoordinatesUpdater(BadgeDrawable badgeDrawable, View anchorView, FrameLayout parentLayout) {
        this.badgeDrawable = badgeDrawable;
        this.anchorView = anchorView;
        this.parentLayout = parentLayout;
    }

    @Override
    public final void run() {
        this.badgeDrawable.updateBadgeCoordinates(this.anchorView, this.parentLayout);
    }
}
