/*
 * Inflates or wraps the create layout and exposes its root, an ImageView and a text view. Both
 * inflate overloads end in bind. bind finds the two children by id and throws an exception naming
 * whichever one is absent first.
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
import com.syrino.android.ui.views.CustomTextView;

public final class DiscoveryCreateLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView addImageview;

  @NonNull
  public final CustomTextView discoveryCreateTextview;

  public DiscoveryCreateLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addImageview, @NonNull CustomTextView discoveryCreateTextview) {
    this.rootView = rootView;
    this.addImageview = addImageview;
    this.discoveryCreateTextview = discoveryCreateTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoveryCreateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryCreateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only consulted for layout params. Attaching is done separately, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.discovery_create_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryCreateLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // If add_imageview is absent, the break happens here with id still equal to
      // R.id.add_imageview, and discovery_create_textview is never checked.
      id = R.id.add_imageview;
      ImageView addImageview = ViewBindings.findChildViewById(rootView, id);
      if (addImageview == null) {
        break missingId;
      }

      id = R.id.discovery_create_textview;
      CustomTextView discoveryCreateTextview = ViewBindings.findChildViewById(rootView, id);
      if (discoveryCreateTextview == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout.
      return new DiscoveryCreateLayoutBinding((RelativeLayout) rootView, addImageview,
          discoveryCreateTextview);
    }
    // The resource name, not the raw integer, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
