/*
 * Binds the component_camera_preview layout: a FrameLayout root holding an OvalMaskView and an
 * AsyncImageView. inflate creates the tree and hands it to bind. bind resolves both children by
 * id, avatar_cutout first, and throws on the first one missing. It shares the avatar_cutout id
 * with the camera component's mask, but looks it up only inside this root.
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
import com.syrino.android.ui.views.OvalMaskView;

public final class ComponentCameraPreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final OvalMaskView avatarCutout;

  @NonNull
  public final AsyncImageView picture;

  public ComponentCameraPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull OvalMaskView avatarCutout, @NonNull AsyncImageView picture) {
    this.rootView = rootView;
    this.avatarCutout = avatarCutout;
    this.picture = picture;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.component_camera_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCameraPreviewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup sets id and breaks, so if avatar_cutout is absent, picture is never searched
    // for and the error names avatar_cutout.
    missingId: {
      OvalMaskView avatarCutout = ViewBindings.findChildViewById(rootView, R.id.avatar_cutout);
      if (avatarCutout == null) {
        id = R.id.avatar_cutout;
        break missingId;
      }

      // Checked only after the mask has been found.
      AsyncImageView picture = ViewBindings.findChildViewById(rootView, R.id.picture);
      if (picture == null) {
        id = R.id.picture;
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ComponentCameraPreviewBinding((FrameLayout) rootView, avatarCutout, picture);
    }
    // Converts the missing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
