/*
 * Binds the component_action_bar layout, a LinearLayout root holding two IconWithTextViews and an
 * IconView. The inflate overloads lead into bind, which returns a binding only when all three
 * children are found and otherwise throws a NullPointerException naming the first absent id.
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
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.IconWithTextView;

public final class ComponentActionBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IconWithTextView cheerButton;

  @NonNull
  public final IconWithTextView commentButton;

  @NonNull
  public final IconView moreButton;

  /**
   * Holds the views without any lookup or check.
   */
  public ComponentActionBarBinding(@NonNull LinearLayout rootView,
      @NonNull IconWithTextView cheerButton, @NonNull IconWithTextView commentButton,
      @NonNull IconView moreButton) {
    this.rootView = rootView;
    this.cheerButton = cheerButton;
    this.commentButton = commentButton;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ComponentActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with attach set to false, so parent only lends layout params. The root is
   * added to parent here only on request, which needs parent to be non-null.
   */
  @NonNull
  public static ComponentActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Search order is cheer_button, comment_button, more_button. A layout lacking both buttons
   * reports cheer_button, because that check runs first.
   */
  @NonNull
  public static ComponentActionBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.cheer_button;
      IconWithTextView cheerButton = ViewBindings.findChildViewById(rootView, id);
      if (cheerButton == null) {
        break missingId;
      }

      id = R.id.comment_button;
      IconWithTextView commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      IconView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      // The cast succeeds only when the layout's root is a LinearLayout. Otherwise a
      // ClassCastException is thrown after all three lookups passed.
      return new ComponentActionBarBinding((LinearLayout) rootView, cheerButton, commentButton,
          moreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
