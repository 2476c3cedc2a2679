/*
 * Binds the thumbnail_view_layout views. inflate builds the tree from the layout and attaches it
 * to a parent only on request. bind collects the main image, the icon and the icon's background by
 * id, and either returns them in one binding or throws with the name of the first id not found.
 * Nothing is looked up after construction; the fields keep the views found at bind time.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syrino.android.R;
import com.syrino.android.ui.views.IconView;

public final class ThumbnailViewLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final IconView thumbIcon;

  @NonNull
  public final ShapeableImageView thumbIconBackground;

  public ThumbnailViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull IconView thumbIcon,
      @NonNull ShapeableImageView thumbIconBackground) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.thumbIcon = thumbIcon;
    this.thumbIconBackground = thumbIconBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbnailViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbnailViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards keeps root as the layout's own view; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.thumbnail_view_layout, parent, false);
    // If attachToParent is true and parent is null, addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbnailViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The checks run in the order image_view, thumb_icon, thumb_icon_background. If only the
      // last is absent, the first two lookups succeed and the message names thumb_icon_background.
      id = R.id.image_view;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.thumb_icon;
      IconView thumbIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbIcon == null) {
        break missingId;
      }

      id = R.id.thumb_icon_background;
      ShapeableImageView thumbIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (thumbIconBackground == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast fails.
      return new ThumbnailViewLayoutBinding((ConstraintLayout) rootView, imageView, thumbIcon,
          thumbIconBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
