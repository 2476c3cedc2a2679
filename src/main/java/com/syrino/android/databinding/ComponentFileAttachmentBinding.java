/*
 * Wraps a layout whose root is itself a FileView and exposes it both as the root and as fileView.
 * bind does no id lookups, only a null check and a cast.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.views.FileView;

public final class ComponentFileAttachmentBinding implements ViewBinding {
  @NonNull
  public final FileView rootView;

  @NonNull
  public final FileView fileView;

  public ComponentFileAttachmentBinding(@NonNull FileView rootView, @NonNull FileView fileView) {
    this.rootView = rootView;
    this.fileView = fileView;
  }

  @Override
  @NonNull
  public FileView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentFileAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentFileAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_file_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root handed to bind is the inflated FileView, whether or not it was added to parent.
    // attachToParent true needs a non-null parent.
    return bind(root);
  }

  @NonNull
  public static ComponentFileAttachmentBinding bind(@NonNull View rootView) {
    // Rejects null up front; a cast alone would let null through into both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FileView; fileView and rootView end up as the
    // same object.
    FileView fileView = (FileView) rootView;

    return new ComponentFileAttachmentBinding((FileView) rootView, fileView);
  }
}
