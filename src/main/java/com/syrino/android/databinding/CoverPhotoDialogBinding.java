/*
 * Binds the cover_photo_dialog layout: a FrameLayout root holding cancel_button,
 * photo_library_layout and photos_list. These are exposed as a CustomTextView, a RelativeLayout
 * and a HorizontalListView. inflate produces the tree, and bind resolves the three children by id
 * in that order before constructing the binding. A layout lacking any of these ids makes bind
 * throw instead of returning a partial binding.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.HorizontalListView;

public final class CoverPhotoDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomTextView cancelButton;

  @NonNull
  public final RelativeLayout photoLibraryLayout;

  @NonNull
  public final HorizontalListView photosList;

  public CoverPhotoDialogBinding(@NonNull FrameLayout rootView,
      @NonNull CustomTextView cancelButton, @NonNull RelativeLayout photoLibraryLayout,
      @NonNull HorizontalListView photosList) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.photoLibraryLayout = photoLibraryLayout;
    this.photosList = photosList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverPhotoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoverPhotoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cover_photo_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoverPhotoDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if photo_library_layout is missing but photos_list exists, id holds
    // photo_library_layout at the break and photos_list is never looked up.
    missingId: {
      id = R.id.cancel_button;
      CustomTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.photo_library_layout;
      RelativeLayout photoLibraryLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoLibraryLayout == null) {
        break missingId;
      }

      id = R.id.photos_list;
      HorizontalListView photosList = ViewBindings.findChildViewById(rootView, id);
      if (photosList == null) {
        break missingId;
      }

      // All three children are non-null here, matching the @NonNull fields. The root's cast to
      // FrameLayout is the last check.
      return new CoverPhotoDialogBinding((FrameLayout) rootView, cancelButton, photoLibraryLayout,
          photosList);
    }
    // The message uses the last id assigned before the break, so it names the view whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
