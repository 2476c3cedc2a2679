/*
 * Binds the component_search_network_result layout, a RelativeLayout row with an
 * AsyncCircularImageView icon, a title text view, a description and a privacy badge. Both inflate
 * overloads end in bind. bind looks up the four children by id in field order and throws with the
 * name of the first missing one. The binding only stores references and has no behavior of its
 * own, so the row's content is set by whoever holds it.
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
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentSearchNetworkResultBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomTextView networkDescription;

  @NonNull
  public final AsyncCircularImageView networkIcon;

  @NonNull
  public final CustomTextView networkTextview;

  /**
   * Although named a badge, bind requires the view with id privacy_badge to be a CustomTextView or
   * a subclass.
   */
  @NonNull
  public final CustomTextView privacyBadge;

  public ComponentSearchNetworkResultBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView networkDescription, @NonNull AsyncCircularImageView networkIcon,
      @NonNull CustomTextView networkTextview, @NonNull CustomTextView privacyBadge) {
    this.rootView = rootView;
    this.networkDescription = networkDescription;
    this.networkIcon = networkIcon;
    this.networkTextview = networkTextview;
    this.privacyBadge = privacyBadge;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchNetworkResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchNetworkResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters, since attaching is left to the explicit
    // addView. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.component_search_network_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchNetworkResultBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check jumps past the return to the error path below. The constructor therefore
    // receives only non-null views, so its @NonNull annotations hold.
    missingId: {
      id = R.id.network_description;
      CustomTextView networkDescription = ViewBindings.findChildViewById(rootView, id);
      if (networkDescription == null) {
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

      id = R.id.privacy_badge;
      CustomTextView privacyBadge = ViewBindings.findChildViewById(rootView, id);
      if (privacyBadge == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all four
      // lookups succeeded.
      return new ComponentSearchNetworkResultBinding((RelativeLayout) rootView, networkDescription,
          networkIcon, networkTextview, privacyBadge);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
