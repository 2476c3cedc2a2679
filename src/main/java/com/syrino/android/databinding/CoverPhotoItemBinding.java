/*
 * Binds the cover_photo_item layout, whose RelativeLayout root doubles as parentLayout and
 * contains an ImageView with id photo_imageview. inflate builds the item view and bind wraps it.
 * The only id lookup is for the image, so a missing image is the only missing-view failure.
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

public final class CoverPhotoItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Always the same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final ImageView photoImageview;

  public CoverPhotoItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout parentLayout, @NonNull ImageView photoImageview) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.photoImageview = photoImageview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoverPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cover_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoverPhotoItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before id is first assigned, so a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view error. No break can occur before the
      // assignment below.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.photo_imageview;
      ImageView photoImageview = ViewBindings.findChildViewById(rootView, id);
      if (photoImageview == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so both first arguments are the same
      // view.
      return new CoverPhotoItemBinding((RelativeLayout) rootView, parentLayout, photoImageview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
