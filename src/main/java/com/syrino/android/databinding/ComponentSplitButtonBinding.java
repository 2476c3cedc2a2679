/*
 * Binds the component_split_button layout: a LinearLayout root with a divider view between two
 * CustomTextView action buttons. inflate creates the tree from the layout, optionally adds it to a
 * parent and then calls bind. bind resolves divider, left button and right button by id in that
 * order and throws naming the first one not found, so a binding returned from bind always carries
 * all three views.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentSplitButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed only as View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final CustomTextView leftActionButton;

  @NonNull
  public final CustomTextView rightActionButton;

  /**
   * Fields are stored as given without checks; bind is what ensures none is missing.
   */
  public ComponentSplitButtonBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull CustomTextView leftActionButton, @NonNull CustomTextView rightActionButton) {
    this.rootView = rootView;
    this.divider = divider;
    this.leftActionButton = leftActionButton;
    this.rightActionButton = rightActionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSplitButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSplitButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than parent, so bind gets the
    // LinearLayout; attaching happens afterwards.
    View root = inflater.inflate(R.layout.component_split_button, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSplitButtonBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.divider;
      // First lookup, so a missing divider is reported even if a button is also missing.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.left_action_button;
      CustomTextView leftActionButton = ViewBindings.findChildViewById(rootView, id);
      if (leftActionButton == null) {
        break missingId;
      }

      id = R.id.right_action_button;
      CustomTextView rightActionButton = ViewBindings.findChildViewById(rootView, id);
      if (rightActionButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all three
      // lookups.
      return new ComponentSplitButtonBinding((LinearLayout) rootView, divider, leftActionButton,
          rightActionButton);
    }
    // Reached only by a break, with id left at the lookup that returned null, which
    // getResourceName turns into a full name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
