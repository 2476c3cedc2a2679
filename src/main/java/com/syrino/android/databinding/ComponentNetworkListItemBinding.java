/*
 * Wraps the component_network_list_item layout, whose root is a RelativeLayout, with typed fields
 * for its five named children. The inflate overloads create the layout and pass the root to bind.
 * bind looks up each child by id in a fixed order and builds the binding only when all five are
 * found. A missing child stops the lookup and raises an exception naming that child, so a binding
 * with null fields is never returned.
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

public final class ComponentNetworkListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final FrameLayout actionLayout;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final AsyncCircularImageView networkIcon;

  @NonNull
  public final CustomTextView networkTextview;

  /**
   * The parameter order differs from the field order, with rootView fourth. bind follows this
   * signature, so direct callers must match the parameter list, not the field list.
   */
  public ComponentNetworkListItemBinding(@NonNull FrameLayout actionLayout,
      @NonNull FrameLayout imageContainer, @NonNull ImageView actionIcon,
      @NonNull RelativeLayout rootView, @NonNull AsyncCircularImageView networkIcon,
      @NonNull CustomTextView networkTextview) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.actionLayout = actionLayout;
    this.imageContainer = imageContainer;
    this.networkIcon = networkIcon;
    this.networkTextview = networkTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Same RelativeLayout that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ComponentNetworkListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentNetworkListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout parameters, while attaching stays under
    // the attachToParent flag. parent must be non-null when that flag is true.
    View root = inflater.inflate(R.layout.component_network_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentNetworkListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run action_icon, action_layout, image_container, network_icon, network_textview. If
    // two are missing, only the earlier one in this order is reported, since the first null breaks
    // out with id still set to it.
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

      id = R.id.image_container;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.network_icon;
      AsyncCircularImageView networkIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkIcon == null) {
        break missingId;
      }

      id = R.id.network_textview;
      CustomTextView networkTextview = ViewBindings.findChildViewById(rootView, id);
      if (networkTextview == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the bound root is not a RelativeLayout.
      return new ComponentNetworkListItemBinding(actionLayout, imageContainer, actionIcon,
          (RelativeLayout) rootView, networkIcon, networkTextview);
    }
    // Reached only through a break; a successful run returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
