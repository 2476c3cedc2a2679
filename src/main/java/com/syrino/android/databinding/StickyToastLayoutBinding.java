/*
 * Binds the sticky_toast_layout views to fields. inflate adds the layout's views straight into a
 * caller's parent and then binds that parent. bind finds the icon and the title under whatever
 * root it is given and throws naming the first id that is absent.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class StickyToastLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView rightIconImageView;

  @NonNull
  public final CustomTextView titleTextView;

  public StickyToastLayoutBinding(@NonNull View rootView,
      @NonNull ImageView rightIconImageView, @NonNull CustomTextView titleTextView) {
    this.rootView = rootView;
    this.rightIconImageView = rightIconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StickyToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime, so this guard fails fast with the message "parent"
    // before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so parent becomes the
    // binding's root, and getRoot returns the caller's own container rather than a new view.
    inflater.inflate(R.layout.sticky_toast_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static StickyToastLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rightIconImageView;
      ImageView rightIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightIconImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      CustomTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any view type that contains both ids is accepted.
      return new StickyToastLayoutBinding(rootView, rightIconImageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
