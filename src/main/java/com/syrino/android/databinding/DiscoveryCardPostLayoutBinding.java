/*
 * Inflates or wraps the post card layout and exposes typed references to its root and eleven named
 * child views. These include a link section with its own layout, image, icon and two text views.
 * Both inflate overloads end in bind. bind checks each child by id in a fixed order and constructs
 * the binding only when none is absent; otherwise it throws an exception naming the first missing
 * id. The fields are final, so a binding always refers to the view tree it was created from.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.features.carousel.views.DiscoveryBottomView;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class DiscoveryCardPostLayoutBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to RelativeLayout. getRoot hands back this same reference.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DiscoveryBottomView bottomLayout;

  @NonNull
  public final AsyncCircularImageView postAvatarImage;

  @NonNull
  public final RelativeLayout postLayout;

  @NonNull
  public final AsyncImageView postLinkIconImageview;

  @NonNull
  public final AsyncRoundedImageView postLinkImage;

  @NonNull
  public final RelativeLayout postLinkLayout;

  @NonNull
  public final CustomTextView postLinkSourceTextview;

  @NonNull
  public final CustomTextView postLinkTextview;

  @NonNull
  public final AsyncRoundedImageView postMainImage;

  @NonNull
  public final CustomTextView postNameTextView;

  @NonNull
  public final CustomTextView postTextView;

  /**
   * Arguments are positional, and several share a type: three RelativeLayout, two
   * AsyncRoundedImageView and four CustomTextView. Swapping two of the same type still compiles
   * but binds the wrong view, so the order must match the call at the end of bind.
   */
  public DiscoveryCardPostLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull DiscoveryBottomView bottomLayout,
      @NonNull AsyncCircularImageView postAvatarImage, @NonNull RelativeLayout postLayout,
      @NonNull AsyncImageView postLinkIconImageview,
      @NonNull AsyncRoundedImageView postLinkImage, @NonNull RelativeLayout postLinkLayout,
      @NonNull CustomTextView postLinkSourceTextview, @NonNull CustomTextView postLinkTextview,
      @NonNull AsyncRoundedImageView postMainImage, @NonNull CustomTextView postNameTextView,
      @NonNull CustomTextView postTextView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.postAvatarImage = postAvatarImage;
    this.postLayout = postLayout;
    this.postLinkIconImageview = postLinkIconImageview;
    this.postLinkImage = postLinkImage;
    this.postLinkLayout = postLinkLayout;
    this.postLinkSourceTextview = postLinkSourceTextview;
    this.postLinkTextview = postLinkTextview;
    this.postMainImage = postMainImage;
    this.postNameTextView = postNameTextView;
    this.postTextView = postTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoveryCardPostLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryCardPostLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Adding to it is done below, which requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.discovery_card_post_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryCardPostLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null. If both post_link_image and
      // post_text_view are absent, only post_link_image is reported, because id was set to it just
      // before its check broke out of the block.
      id = R.id.bottom_layout;
      DiscoveryBottomView bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.post_avatar_image;
      AsyncCircularImageView postAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (postAvatarImage == null) {
        break missingId;
      }

      id = R.id.post_layout;
      RelativeLayout postLayout = ViewBindings.findChildViewById(rootView, id);
      if (postLayout == null) {
        break missingId;
      }

      id = R.id.post_link_icon_imageview;
      AsyncImageView postLinkIconImageview = ViewBindings.findChildViewById(rootView, id);
      if (postLinkIconImageview == null) {
        break missingId;
      }

      id = R.id.post_link_image;
      AsyncRoundedImageView postLinkImage = ViewBindings.findChildViewById(rootView, id);
      if (postLinkImage == null) {
        break missingId;
      }

      id = R.id.post_link_layout;
      RelativeLayout postLinkLayout = ViewBindings.findChildViewById(rootView, id);
      if (postLinkLayout == null) {
        break missingId;
      }

      id = R.id.post_link_source_textview;
      CustomTextView postLinkSourceTextview = ViewBindings.findChildViewById(rootView, id);
      if (postLinkSourceTextview == null) {
        break missingId;
      }

      id = R.id.post_link_textview;
      CustomTextView postLinkTextview = ViewBindings.findChildViewById(rootView, id);
      if (postLinkTextview == null) {
        break missingId;
      }

      id = R.id.post_main_image;
      AsyncRoundedImageView postMainImage = ViewBindings.findChildViewById(rootView, id);
      if (postMainImage == null) {
        break missingId;
      }

      id = R.id.post_name_text_view;
      CustomTextView postNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (postNameTextView == null) {
        break missingId;
      }

      id = R.id.post_text_view;
      CustomTextView postTextView = ViewBindings.findChildViewById(rootView, id);
      if (postTextView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast still throws ClassCastException
      // if the root is not a RelativeLayout.
      return new DiscoveryCardPostLayoutBinding((RelativeLayout) rootView, bottomLayout,
          postAvatarImage, postLayout, postLinkIconImageview, postLinkImage, postLinkLayout,
          postLinkSourceTextview, postLinkTextview, postMainImage, postNameTextView,
          postTextView);
    }
    // The failing id is converted to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
