/*
 * Accessibility delegate that, after the default node setup, sets the node's content description
 * to the badge's current description.
 */
package ui.badge;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.badge.BadgeDrawable;

public final class BadgeLabelDefaultDelegate extends AccessibilityDelegateCompat {
    public final BadgeDrawable badgeDrawable;

    public BadgeLabelDefaultDelegate(BadgeDrawable badgeDrawable) {
        this.badgeDrawable = badgeDrawable;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
        // Read on each node initialization, so a changed badge description is picked up without
        // replacing the delegate.
        accessibilityNodeInfoCompat.setContentDescription(this.badgeDrawable.getContentDescription());
    }
}
