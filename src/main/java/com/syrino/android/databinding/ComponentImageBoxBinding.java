/*
 * Binds the component_image_box layout to typed fields: a rounded async image, a play icon and the
 * root FrameLayout, which is exposed both as rootView and as imageBox. inflate builds the tree,
 * optionally attaches it, then calls bind. bind looks up image first and play_icon second, and
 * throws a NullPointerException carrying the resource name of the first ID that is absent.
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
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.IconView;

public final class ComponentImageBoxBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AsyncRoundedImageView image;

  @NonNull
  public final FrameLayout imageBox;

  @NonNull
  public final IconView playIcon;

  public ComponentImageBoxBinding(@NonNull FrameLayout rootView,
      @NonNull AsyncRoundedImageView image, @NonNull FrameLayout imageBox,
      @NonNull IconView playIcon) {
    this.rootView = rootView;
    this.image = image;
    this.imageBox = imageBox;
    this.playIcon = playIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentImageBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentImageBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_image_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentImageBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      AsyncRoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // No lookup is needed here because the root frame is the image box; a root of another type
      // fails this cast with ClassCastException rather than the missing-ID error.
      FrameLayout imageBox = (FrameLayout) rootView;

      id = R.id.play_icon;
      IconView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      return new ComponentImageBoxBinding((FrameLayout) rootView, image, imageBox, playIcon);
    }
    // getResourceName turns the numeric ID left in id into its full resource name in the
    // package:type/entry form, for example ending in id/play_icon, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
