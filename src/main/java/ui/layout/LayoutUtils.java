/*
 * Provides one shared MATCH_PARENT layout params instance with zero margins, and a recursive check
 * for running layout transitions anywhere in a view tree.
 */
package ui.layout;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

/** {@link View}-related layout utilities. */
public final class LayoutUtils {

  /**
   * A single instance shared by all users; its margins are set to zero in the static block below.
   */
  public static final ViewGroup.MarginLayoutParams ZERO_MARGIN_PARAMS =
      new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

  /**
   * Searches depth-first and returns true at the first ViewGroup whose LayoutTransition is
   * changing layout; a view that is not a ViewGroup yields false.
   */
  public static boolean isAnyLayoutChanging(View v) {
    if (v instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) v;
      LayoutTransition transition = group.getLayoutTransition();
      if (transition != null && transition.isChangingLayout()) {
        return true;
      }

      int count = group.getChildCount();
      for (int i = 0; i < count; i++) {
        if (isAnyLayoutChanging(group.getChildAt(i))) {
          return true;
        }
      }
    }

    return false;
  }

  static {
    ZERO_MARGIN_PARAMS.setMargins(0, 0, 0, 0);
  }
}
