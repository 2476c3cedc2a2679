/*
 * Moves a tab indicator Drawable between two tabs as slide goes from 0 to 1. Its top and bottom
 * stay fixed while its left and right edges are interpolated on separate curves, so the indicator
 * stretches and then shrinks.
 */
package app.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.a_2;

/**
 * This class provides an interpolator specifically to the {@link com.google.android.material.tabs.TabLayout}
 * that is set up to do a sliding animation as the tab position is changed.
 */
public final class TabIndicatorSlideAnimator extends a_2 {
    @Override
    public void b(TabLayout tabLayout, View startTab, View endTab, float slide, @NonNull Drawable indicator) {
        RectF startRect = a(tabLayout, startTab);
        RectF endRect = a(tabLayout, endTab);
        final float startAnimationFraction;
        final float endAnimationFraction;

        // The edge on the side of travel uses sin, which starts fast, and the other edge uses 1 -
        // cos, which starts slow. For example, moving right at slide 0.5, the left edge has
        // covered about 29% of its distance and the right edge about 71%.
        if (startRect.left < endRect.left) {
            // Moving right
            startAnimationFraction = (float) (1 - Math.cos(slide * Math.PI / 2f));
            endAnimationFraction = (float) Math.sin(slide * Math.PI / 2f);
        } else {
            // Moving left
            startAnimationFraction = (float) Math.sin(slide * Math.PI / 2f);
            endAnimationFraction = (float) (1 - Math.cos(slide * Math.PI / 2f));
        }

        indicator.setBounds(
                AnimationUtils.lerp((int) startRect.left, (int) endRect.left, startAnimationFraction),
                indicator.getBounds().top,
                AnimationUtils.lerp((int) startRect.right, (int) endRect.right, endAnimationFraction),
                indicator.getBounds().bottom);
    }
}
