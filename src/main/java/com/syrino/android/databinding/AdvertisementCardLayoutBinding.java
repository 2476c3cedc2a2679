/*
 * Gives typed, final references to the views of the advertisement_card_layout resource, so callers
 * need no findViewById calls or casts. Each inflate overload inflates that layout, optionally adds
 * it to a parent, and hands the root to bind. bind looks up twelve child views by ID in a fixed
 * order. If all are found, it passes them to the constructor together with the root; otherwise it
 * throws, naming the first ID that was not found. The fields are assigned once and never change,
 * so a binding stays tied to the one view tree it was built from.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class AdvertisementCardLayoutBinding implements ViewBinding {
  /**
   * The inflated layout root, which getRoot returns; containerLayout refers to the same object.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IconView adActionButtonIcon;

  @NonNull
  public final LinearLayout adActionButtonLayout;

  @NonNull
  public final CustomTextView adActionButtonTextView;

  @NonNull
  public final FrameLayout adButtonImageLayout;

  @NonNull
  public final CustomTextView adDescriptionTextView;

  @NonNull
  public final ImageView adDismissPromptButton;

  @NonNull
  public final ImageView adDownwardArrowView;

  @NonNull
  public final AsyncRoundedImageView adImageView;

  @NonNull
  public final RelativeLayout adLayout;

  @NonNull
  public final AsyncCircularImageView adMedalImage;

  @NonNull
  public final FrameLayout adMedalLayout;

  @NonNull
  public final CustomTextView adTitleTextView;

  /**
   * Not looked up by ID: bind fills it with the root itself cast to FrameLayout, so it and
   * rootView are always the same view.
   */
  @NonNull
  public final FrameLayout containerLayout;

  public AdvertisementCardLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull IconView adActionButtonIcon, @NonNull LinearLayout adActionButtonLayout,
      @NonNull CustomTextView adActionButtonTextView, @NonNull FrameLayout adButtonImageLayout,
      @NonNull CustomTextView adDescriptionTextView, @NonNull ImageView adDismissPromptButton,
      @NonNull ImageView adDownwardArrowView, @NonNull AsyncRoundedImageView adImageView,
      @NonNull RelativeLayout adLayout, @NonNull AsyncCircularImageView adMedalImage,
      @NonNull FrameLayout adMedalLayout, @NonNull CustomTextView adTitleTextView,
      @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.adActionButtonIcon = adActionButtonIcon;
    this.adActionButtonLayout = adActionButtonLayout;
    this.adActionButtonTextView = adActionButtonTextView;
    this.adButtonImageLayout = adButtonImageLayout;
    this.adDescriptionTextView = adDescriptionTextView;
    this.adDismissPromptButton = adDismissPromptButton;
    this.adDownwardArrowView = adDownwardArrowView;
    this.adImageView = adImageView;
    this.adLayout = adLayout;
    this.adMedalImage = adMedalImage;
    this.adMedalLayout = adMedalLayout;
    this.adTitleTextView = adTitleTextView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout root gets no parent-derived layout params and the
   * caller must attach it.
   */
  @NonNull
  public static AdvertisementCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertisementCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so parent is used only to build the root's layout
    // params and the inflater returns the layout root itself for bind. The view is then added by
    // hand below, and when attachToParent is true, parent must not be null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.advertisement_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertisementCardLayoutBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing child view.
    int id;
    // id is reassigned before every lookup, so after a break it names the view that was missing.
    // Because checks run in this order, if ad_layout and ad_title_text_view are both absent, the
    // error reports ad_layout.
    missingId: {
      id = R.id.ad_action_button_icon;
      // findChildViewById searches the children of rootView and their subtrees, never rootView
      // itself, and returns null when none has the ID. A match of the wrong class fails the
      // assignment with ClassCastException.
      IconView adActionButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (adActionButtonIcon == null) {
        break missingId;
      }

      id = R.id.ad_action_button_layout;
      LinearLayout adActionButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (adActionButtonLayout == null) {
        break missingId;
      }

      id = R.id.ad_action_button_text_view;
      CustomTextView adActionButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (adActionButtonTextView == null) {
        break missingId;
      }

      id = R.id.ad_button_image_layout;
      FrameLayout adButtonImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (adButtonImageLayout == null) {
        break missingId;
      }

      id = R.id.ad_description_text_view;
      CustomTextView adDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (adDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.ad_dismiss_prompt_button;
      ImageView adDismissPromptButton = ViewBindings.findChildViewById(rootView, id);
      if (adDismissPromptButton == null) {
        break missingId;
      }

      id = R.id.ad_downward_arrow_view;
      ImageView adDownwardArrowView = ViewBindings.findChildViewById(rootView, id);
      if (adDownwardArrowView == null) {
        break missingId;
      }

      id = R.id.ad_image_view;
      AsyncRoundedImageView adImageView = ViewBindings.findChildViewById(rootView, id);
      if (adImageView == null) {
        break missingId;
      }

      id = R.id.ad_layout;
      RelativeLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.ad_medal_image;
      AsyncCircularImageView adMedalImage = ViewBindings.findChildViewById(rootView, id);
      if (adMedalImage == null) {
        break missingId;
      }

      id = R.id.ad_medal_layout;
      FrameLayout adMedalLayout = ViewBindings.findChildViewById(rootView, id);
      if (adMedalLayout == null) {
        break missingId;
      }

      id = R.id.ad_title_text_view;
      CustomTextView adTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (adTitleTextView == null) {
        break missingId;
      }

      // This cast, and the one below, throw ClassCastException if the root is not a FrameLayout;
      // that can only happen after every child lookup has succeeded.
      FrameLayout containerLayout = (FrameLayout) rootView;

      return new AdvertisementCardLayoutBinding((FrameLayout) rootView, adActionButtonIcon,
          adActionButtonLayout, adActionButtonTextView, adButtonImageLayout, adDescriptionTextView,
          adDismissPromptButton, adDownwardArrowView, adImageView, adLayout, adMedalImage,
          adMedalLayout, adTitleTextView, containerLayout);
    }
    // getResourceName gives the full name in package:type/entry form, so the message identifies
    // the missing view by its resource entry rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
