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
 * that is set up to do a fading in analogue animation as the tab position is changed.
 */
public final class TabIndicatorFadeAnimator extends a_2 {

    @Override
    public void b(TabLayout tabLayout, View startTab, View endTab, float slide, @NonNull Drawable indicator) {
        // The rect switches to the end tab at slide 0.5, where alpha is 0, so the jump is not
        // visible.
        RectF rect = a(tabLayout, slide < 0.5f ? startTab : endTab);
        // Alpha falls from 1 to 0 over slide 0–0.5 and rises back over 0.5–1; slide 0.25 gives
        // 0.5.
        final float alpha = (slide < 0.5f)
                ? AnimationUtils.lerp(1f, 0f, 0f, 0.5f, slide)
                : AnimationUtils.lerp(0f, 1f, 0.5f, 1f, slide);

        indicator.setBounds(
                (int) rect.left, indicator.getBounds().top,
                (int) rect.right, indicator.getBounds().bottom);
        // Scales 0–1 to the drawable's 0–255 range; 0.5 gives 127.
        indicator.setAlpha((int) (alpha * 0xFF));
    }
}
