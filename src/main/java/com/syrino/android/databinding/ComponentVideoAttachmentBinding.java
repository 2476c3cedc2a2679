/*
 * Binds the component_video_attachment layout, whose root is itself a VideoUploadThumbnailView.
 * Both inflate overloads hand the new view to bind, which casts it and stores it twice, as
 * rootView and as videoUpload.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.features.media.views.VideoUploadThumbnailView;

public final class ComponentVideoAttachmentBinding implements ViewBinding {
  @NonNull
  public final VideoUploadThumbnailView rootView;

  @NonNull
  public final VideoUploadThumbnailView videoUpload;

  public ComponentVideoAttachmentBinding(@NonNull VideoUploadThumbnailView rootView,
      @NonNull VideoUploadThumbnailView videoUpload) {
    this.rootView = rootView;
    this.videoUpload = videoUpload;
  }

  @Override
  @NonNull
  public VideoUploadThumbnailView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentVideoAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentVideoAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_video_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentVideoAttachmentBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at run time, so a null root is rejected here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // videoUpload is the root view itself, so both fields point to the same object; a root of
    // another type throws ClassCastException.
    VideoUploadThumbnailView videoUpload = (VideoUploadThumbnailView) rootView;

    return new ComponentVideoAttachmentBinding((VideoUploadThumbnailView) rootView, videoUpload);
  }
}
