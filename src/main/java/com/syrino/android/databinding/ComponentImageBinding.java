/*
 * Binds the component_image layout's views to typed fields so callers can reach them without
 * repeated lookups. The inflate overloads build the view tree from the layout and pass it to bind.
 * bind looks up the icon and image children by ID and casts the root to FrameLayout. If either
 * child is absent, it throws a NullPointerException naming the first ID it could not find. The
 * root also serves as imageBox, so rootView and imageBox hold the same object.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.IconView;

public final class ComponentImageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IconView icon;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final FrameLayout imageBox;

  public ComponentImageBinding(@NonNull FrameLayout rootView, @NonNull IconView icon,
      @NonNull AsyncImageView image, @NonNull FrameLayout imageBox) {
    this.rootView = rootView;
    this.icon = icon;
    this.image = image;
    this.imageBox = imageBox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from the parent without
    // adding the view to it; the view is added explicitly below only when the caller asks.
    View root = inflater.inflate(R.layout.component_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentImageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the missing
    // view for the error message after the block.
    missingId: {
      id = R.id.icon;
      IconView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      AsyncImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      FrameLayout imageBox = (FrameLayout) rootView;

      return new ComponentImageBinding((FrameLayout) rootView, icon, image, imageBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
