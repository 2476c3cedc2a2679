/*
 * Binds one option menu row, which has a text label and left and right icons inside a
 * ConstraintLayout root. bind resolves the label, the left icon and the right icon by id, in that
 * order, and throws NullPointerException naming the first id that is missing. The row container is
 * not looked up; it is the root view itself, so makeItBetterListItemContainer and rootView refer
 * to the same object.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentComposerOptionMenuItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView itemText;

  @NonNull
  public final IconView leftIcon;

  /**
   * Holds the same object as rootView, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout makeItBetterListItemContainer;

  @NonNull
  public final IconView rightIcon;

  public ComponentComposerOptionMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView itemText, @NonNull IconView leftIcon,
      @NonNull ConstraintLayout makeItBetterListItemContainer, @NonNull IconView rightIcon) {
    this.rootView = rootView;
    this.itemText = itemText;
    this.leftIcon = leftIcon;
    this.makeItBetterListItemContainer = makeItBetterListItemContainer;
    this.rightIcon = rightIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentComposerOptionMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentComposerOptionMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_composer_option_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentComposerOptionMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the single exception after this block, and id holds the last
    // id tried at that point.
    missingId: {
      id = R.id.item_text;
      // findChildViewById searches only below rootView, which is why the container is taken from
      // the root directly instead of being looked up.
      CustomTextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      id = R.id.left_icon;
      IconView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      // The root view itself is the list item container
      ConstraintLayout makeItBetterListItemContainer = (ConstraintLayout) rootView;

      // id is not reassigned for the container step because that step cannot take the missing-id
      // path. If the root is not a ConstraintLayout, that cast throws ClassCastException before
      // right_icon is looked up.
      id = R.id.right_icon;
      IconView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      return new ComponentComposerOptionMenuItemBinding((ConstraintLayout) rootView, itemText,
          leftIcon, makeItBetterListItemContainer, rightIcon);
    }
    // Reports the resource name of whichever of item_text, left_icon or right_icon was missing
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
