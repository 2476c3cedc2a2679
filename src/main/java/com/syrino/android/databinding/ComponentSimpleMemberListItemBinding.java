/*
 * Binds one member list item: a ConstraintLayout root holding an avatar view and a user name text
 * view. Callers get a binding from inflate, which builds the layout and hands its root to bind, or
 * from bind directly with a view they already have. bind finds avatar_image and then
 * user_name_text by id, and throws, naming the first absent id, unless both are there.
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
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentSimpleMemberListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AvatarView avatarImage;

  @NonNull
  public final CustomTextView userNameText;

  /**
   * Keeps the three views as given; no lookup or check happens here, only in bind.
   */
  public ComponentSimpleMemberListItemBinding(@NonNull ConstraintLayout root,
      @NonNull AvatarView avatarImage, @NonNull CustomTextView userNameText) {
    this.root = root;
    this.avatarImage = avatarImage;
    this.userNameText = userNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ComponentSimpleMemberListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the new root no parent, so it has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSimpleMemberListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding by hand keeps attachment under attachToParent,
    // which must not be true with a null parent.
    View root = inflater.inflate(R.layout.component_simple_member_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSimpleMemberListItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.avatar_image;
      AvatarView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.user_name_text;
      CustomTextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // both children were found.
      return new ComponentSimpleMemberListItemBinding((ConstraintLayout) rootView, avatarImage,
          userNameText);
    }
    // For example, a missing avatar_image sets id to R.id.avatar_image and stops before
    // user_name_text is even looked up, so only avatar_image is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
