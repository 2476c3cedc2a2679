/*
 * Accessibility delegate that keeps the wrapped delegate's node setup but then removes the content
 * description.
 */
package ui.badge;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class ClearDescriptionDelegate extends AccessibilityDelegateCompat {
    public ClearDescriptionDelegate(View.AccessibilityDelegate delegate) {
        super(delegate);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        // Runs after super, so any description set by the wrapped delegate is dropped too.
        info.setContentDescription(null);
    }
}
