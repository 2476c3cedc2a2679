/*
 * Binds the component_camera layout, whose root is a CameraView from the otaliastudios camera
 * library and which contains an OvalMaskView. inflate creates the tree and calls bind. bind looks
 * up the mask by id and throws if it is missing. The root is then stored both as rootView and as
 * cameraPreview.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.OvalMaskView;
import com.otaliastudios.cameraview.CameraView;

public final class ComponentCameraBinding implements ViewBinding {
  @NonNull
  public final CameraView rootView;

  @NonNull
  public final OvalMaskView avatarCutout;

  /**
   * Same instance as rootView, obtained by casting the root instead of searching.
   */
  @NonNull
  public final CameraView cameraPreview;

  public ComponentCameraBinding(@NonNull CameraView rootView, @NonNull OvalMaskView avatarCutout,
      @NonNull CameraView cameraPreview) {
    this.rootView = rootView;
    this.avatarCutout = avatarCutout;
    this.cameraPreview = cameraPreview;
  }

  @Override
  @NonNull
  public CameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives layout params without attaching; attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.component_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCameraBinding bind(@NonNull View rootView) {
    int id;
    // The only required child is avatar_cutout; if it is missing, the break skips the cast and
    // constructor.
    missingId: {
      OvalMaskView avatarCutout = ViewBindings.findChildViewById(rootView, R.id.avatar_cutout);
      if (avatarCutout == null) {
        id = R.id.avatar_cutout;
        break missingId;
      }

      // The root's own id cannot be found by the child search, so the root is cast directly; a
      // root of another type throws ClassCastException.
      CameraView cameraPreview = (CameraView) rootView;

      return new ComponentCameraBinding((CameraView) rootView, avatarCutout, cameraPreview);
    }
    // Gives the error a readable resource name instead of the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
