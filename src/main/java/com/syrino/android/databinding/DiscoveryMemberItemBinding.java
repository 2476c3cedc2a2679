/*
 * Inflates or wraps the member item layout and exposes its root, an avatar, a more button, and a
 * name layout with its text view. Both inflate overloads end in bind. bind looks up four children
 * by id in order and throws an exception naming the first absent one. The smallProfileLayout field
 * is the root view itself rather than a looked-up child.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class DiscoveryMemberItemBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout. The same object is also stored in
   * smallProfileLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AsyncCircularImageView avatarImageView;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final CustomTextView nameTextView;

  @NonNull
  public final LinearLayout smallProfileLayout;

  public DiscoveryMemberItemBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncCircularImageView avatarImageView, @NonNull ImageView moreButton,
      @NonNull LinearLayout nameLayout, @NonNull CustomTextView nameTextView,
      @NonNull LinearLayout smallProfileLayout) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.moreButton = moreButton;
    this.nameLayout = nameLayout;
    this.nameTextView = nameTextView;
    this.smallProfileLayout = smallProfileLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoveryMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root and it has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation. If attachToParent is true, parent must
    // not be null for the addView below.
    View root = inflater.inflate(R.layout.discovery_member_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryMemberItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so a failed check breaks out with id naming that
      // view. With avatar_image_view present and more_button absent, the message names
      // more_button.
      id = R.id.avatar_image_view;
      AsyncCircularImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      CustomTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so this view never triggers the missing-id
      // exception.
      LinearLayout smallProfileLayout = (LinearLayout) rootView;

      // rootView and smallProfileLayout receive the same LinearLayout. The cast throws
      // ClassCastException if the root is some other type.
      return new DiscoveryMemberItemBinding((LinearLayout) rootView, avatarImageView, moreButton,
          nameLayout, nameTextView, smallProfileLayout);
    }
    // The absent view's id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
