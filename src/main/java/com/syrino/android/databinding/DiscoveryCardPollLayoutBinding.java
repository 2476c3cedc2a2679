/*
 * Inflates or wraps the poll card layout and exposes typed references to its root and six named
 * child views. Both inflate overloads end in bind. bind looks up each child by id in a fixed order
 * and builds the binding only when all six are found; otherwise it throws an exception that names
 * the first absent id. Every reference is final and set once in the constructor, so an instance
 * stays tied to the one view tree it was built from.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.features.carousel.views.DiscoveryBottomView;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class DiscoveryCardPollLayoutBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to RelativeLayout. getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DiscoveryBottomView bottomLayout;

  @NonNull
  public final AsyncCircularImageView pollAvatarImageView;

  @NonNull
  public final ImageView pollIconImageView;

  @NonNull
  public final RelativeLayout pollLayout;

  @NonNull
  public final CustomTextView pollNameTextView;

  @NonNull
  public final CustomTextView pollTextView;

  public DiscoveryCardPollLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull DiscoveryBottomView bottomLayout,
      @NonNull AsyncCircularImageView pollAvatarImageView, @NonNull ImageView pollIconImageView,
      @NonNull RelativeLayout pollLayout, @NonNull CustomTextView pollNameTextView,
      @NonNull CustomTextView pollTextView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.pollAvatarImageView = pollAvatarImageView;
    this.pollIconImageView = pollIconImageView;
    this.pollLayout = pollLayout;
    this.pollNameTextView = pollNameTextView;
    this.pollTextView = pollTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoveryCardPollLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container, and the caller must add
    // it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryCardPollLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only so the inflater can build layout params for the root. Attaching happens
    // separately below. When attachToParent is true, parent must not be null, or addView fails
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.discovery_card_poll_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryCardPollLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves it holding the id that failed.
      // For example, if bottom_layout and poll_avatar_image_view exist but poll_icon_image_view
      // does not, the third check breaks with id equal to R.id.poll_icon_image_view. No later id
      // is examined.
      id = R.id.bottom_layout;
      DiscoveryBottomView bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.poll_avatar_image_view;
      AsyncCircularImageView pollAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (pollAvatarImageView == null) {
        break missingId;
      }

      id = R.id.poll_icon_image_view;
      ImageView pollIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (pollIconImageView == null) {
        break missingId;
      }

      id = R.id.poll_layout;
      RelativeLayout pollLayout = ViewBindings.findChildViewById(rootView, id);
      if (pollLayout == null) {
        break missingId;
      }

      id = R.id.poll_name_text_view;
      CustomTextView pollNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (pollNameTextView == null) {
        break missingId;
      }

      id = R.id.poll_text_view;
      CustomTextView pollTextView = ViewBindings.findChildViewById(rootView, id);
      if (pollTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a RelativeLayout,
      // even when every child was found.
      return new DiscoveryCardPollLayoutBinding((RelativeLayout) rootView, bottomLayout,
          pollAvatarImageView, pollIconImageView, pollLayout, pollNameTextView, pollTextView);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
