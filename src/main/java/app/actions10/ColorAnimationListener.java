/*
 * Paints a view's background with each color a ValueAnimator produces, and runs an optional action
 * on any frame whose color exactly equals the target color.
 */
package app.actions10;

import android.animation.ValueAnimator;
import android.view.View;

import com.syrino.android.app.callbacks.MNAction;

public final class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final ValueAnimator animator;
  public final View view;
  public final int targetColor;
  public final MNAction onReached;

  public ColorAnimationListener(ValueAnimator toBlue, View view, int targetColor, MNAction nullOrReturn) {
    this.animator = toBlue;
    this.view = view;
    this.targetColor = targetColor;
    this.onReached = nullOrReturn;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    // Reads the stored animator instead of the callback argument, so the animator must produce
    // Integer colors or the cast throws.
    int color = (Integer) animator.getAnimatedValue();
    view.setBackgroundColor(color);
    if (color == targetColor && onReached != null) {
      onReached.run();
    }
  }
}
