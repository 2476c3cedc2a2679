/*
 * Binds the community_switch_list_item layout, a RelativeLayout root with five required children:
 * an ImageView, two FrameLayouts, an AsyncCircularImageView and a CustomTextView. bind looks up
 * the children in a fixed order and stops at the first missing one with a NullPointerException
 * that names it. The constructor takes its parameters in an order that differs from the field
 * order, so callers must match it by position.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class CommunitySwitchListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final FrameLayout actionLayout;

  @NonNull
  public final AsyncCircularImageView communityIcon;

  @NonNull
  public final CustomTextView communityTextview;

  @NonNull
  public final FrameLayout imageContainer;

  /**
   * Parameter order is actionLayout, imageContainer, actionIcon, rootView, then the community
   * views. The first two are both FrameLayouts, so swapping them still compiles and silently
   * assigns each to the wrong field.
   */
  public CommunitySwitchListItemBinding(@NonNull FrameLayout actionLayout,
      @NonNull FrameLayout imageContainer, @NonNull ImageView actionIcon,
      @NonNull RelativeLayout rootView, @NonNull AsyncCircularImageView communityIcon,
      @NonNull CustomTextView communityTextview) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.actionLayout = actionLayout;
    this.communityIcon = communityIcon;
    this.communityTextview = communityTextview;
    this.imageContainer = imageContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunitySwitchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with attach set to false and is added by hand only when attachToParent is
   * set, which then needs a non-null parent.
   */
  @NonNull
  public static CommunitySwitchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.community_switch_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run action_icon, action_layout, community_icon, community_textview, image_container.
   * The search stops at the first null, so a missing action_layout is reported even if
   * image_container is missing too.
   */
  @NonNull
  public static CommunitySwitchListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.action_layout;
      FrameLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.community_icon;
      AsyncCircularImageView communityIcon = ViewBindings.findChildViewById(rootView, id);
      if (communityIcon == null) {
        break missingId;
      }

      id = R.id.community_textview;
      CustomTextView communityTextview = ViewBindings.findChildViewById(rootView, id);
      if (communityTextview == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the lookup order: both FrameLayouts come
      // first, then the icon, then the root cast to RelativeLayout.
      return new CommunitySwitchListItemBinding(actionLayout, imageContainer, actionIcon,
          (RelativeLayout) rootView, communityIcon, communityTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
