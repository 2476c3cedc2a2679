/*
 * Binds the component_network_search_result_item layout: a RelativeLayout root with a description,
 * an icon, a title and a privacy badge. inflate creates the views and hands the root to bind. bind
 * finds the four children by id, then casts the root and calls the constructor. An absent child
 * ends the lookup with an exception carrying its resource name instead of returning a binding.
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
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentNetworkSearchResultItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomTextView networkDescription;

  @NonNull
  public final AvatarView networkIcon;

  @NonNull
  public final CustomTextView networkTitle;

  @NonNull
  public final CustomTextView privacyBadge;

  public ComponentNetworkSearchResultItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView networkDescription, @NonNull AvatarView networkIcon,
      @NonNull CustomTextView networkTitle, @NonNull CustomTextView privacyBadge) {
    this.rootView = rootView;
    this.networkDescription = networkDescription;
    this.networkIcon = networkIcon;
    this.networkTitle = networkTitle;
    this.privacyBadge = privacyBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentNetworkSearchResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentNetworkSearchResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only supplies layout parameters. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_network_search_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentNetworkSearchResultItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id tracks the current lookup so that, on a break, it names the first absent child. For
    // example, if network_title is missing, the description and icon were already found and the
    // message names network_title.
    missingId: {
      id = R.id.network_description;
      CustomTextView networkDescription = ViewBindings.findChildViewById(rootView, id);
      if (networkDescription == null) {
        break missingId;
      }

      id = R.id.network_icon;
      // networkIcon is an AvatarView, so a view with this id but another type fails the typed
      // assignment with a ClassCastException.
      AvatarView networkIcon = ViewBindings.findChildViewById(rootView, id);
      if (networkIcon == null) {
        break missingId;
      }

      id = R.id.network_title;
      CustomTextView networkTitle = ViewBindings.findChildViewById(rootView, id);
      if (networkTitle == null) {
        break missingId;
      }

      id = R.id.privacy_badge;
      CustomTextView privacyBadge = ViewBindings.findChildViewById(rootView, id);
      if (privacyBadge == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException unless the bound view is a RelativeLayout.
      return new ComponentNetworkSearchResultItemBinding((RelativeLayout) rootView,
          networkDescription, networkIcon, networkTitle, privacyBadge);
    }
    // Reached only through a break; a successful run has already returned inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
