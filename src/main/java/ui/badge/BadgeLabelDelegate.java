/*
 * Accessibility delegate that wraps an existing platform delegate and, after it has filled in the
 * node, overrides the content description with the badge's current one.
 */
package ui.badge;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.badge.BadgeDrawable;

public final class BadgeLabelDelegate extends AccessibilityDelegateCompat {
    public final BadgeDrawable badgeDrawable;

    public BadgeLabelDelegate(View.AccessibilityDelegate delegate, BadgeDrawable badgeDrawable) {
        // Passing the wrapped delegate to super keeps its other behaviour; only the description is
        // replaced.
        super(delegate);
        this.badgeDrawable = badgeDrawable;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
        accessibilityNodeInfoCompat.setContentDescription(this.badgeDrawable.getContentDescription());
    }
}
