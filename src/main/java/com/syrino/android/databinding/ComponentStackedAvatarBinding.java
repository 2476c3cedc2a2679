/*
 * Binds the component_stacked_avatar layout, a FrameLayout wrapping one PrefixedStackedAvatarView.
 * The two inflate overloads build the tree, optionally attach it to a parent and end in bind. bind
 * finds the stacked avatar by id and returns a binding holding it and the root, or throws naming
 * the missing id. Code that needs the avatar works with the stackedAvatar field of the returned
 * binding.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.PrefixedStackedAvatarView;

public final class ComponentStackedAvatarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Located by id among the root's children, not the root itself as in the link attachment
   * bindings.
   */
  @NonNull
  public final PrefixedStackedAvatarView stackedAvatar;

  /**
   * Stores the two views without checks; bind is what ensures the avatar exists.
   */
  public ComponentStackedAvatarBinding(@NonNull FrameLayout rootView,
      @NonNull PrefixedStackedAvatarView stackedAvatar) {
    this.rootView = rootView;
    this.stackedAvatar = stackedAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentStackedAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentStackedAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the FrameLayout root rather than parent; addView
    // below attaches it when requested.
    View root = inflater.inflate(R.layout.component_stacked_avatar, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentStackedAvatarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.stacked_avatar;
      // The only required child; when it is missing id stays R.id.stacked_avatar and the error
      // names it.
      PrefixedStackedAvatarView stackedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (stackedAvatar == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new ComponentStackedAvatarBinding((FrameLayout) rootView, stackedAvatar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
