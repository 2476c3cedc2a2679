/*
 * Chains two color animations: while the first animator runs it paints the view, and any frame
 * that equals the target color starts the next animator.
 */
package app.actions10;

import android.animation.ValueAnimator;
import android.view.View;

public final class ColorAnimationStarter implements ValueAnimator.AnimatorUpdateListener {
  public final ValueAnimator animator;
  public final View view;
  public final int targetColor;
  public final ValueAnimator nextAnimator;

  public ColorAnimationStarter(ValueAnimator toLightBlue, View projectsButton, int labelColor, ValueAnimator labelAnimator) {
    this.animator = toLightBlue;
    this.view = projectsButton;
    this.targetColor = labelColor;
    this.nextAnimator = labelAnimator;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    int color = (Integer) animator.getAnimatedValue();
    view.setBackgroundColor(color);
    // start() is called on every frame that matches, and nextAnimator is not null-checked, so it
    // must be supplied.
    if (color == targetColor) {
      nextAnimator.start();
    }
  }
}
