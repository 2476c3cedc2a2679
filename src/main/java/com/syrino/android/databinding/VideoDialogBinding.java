/*
 * Wraps the video_dialog layout, a lone FrameLayout with no child lookups, in a typed holder whose
 * two fields refer to the same view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;

public final class VideoDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout videoDialog;

  public VideoDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout videoDialog) {
    this.rootView = rootView;
    this.videoDialog = videoDialog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDialogBinding bind(@NonNull View rootView) {
    // This bind has no id lookups that could fail. The explicit null test and the casts below are
    // its only failure points.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root is itself the video_dialog view, so videoDialog and rootView end up as the
    // same FrameLayout object.
    FrameLayout videoDialog = (FrameLayout) rootView;

    return new VideoDialogBinding((FrameLayout) rootView, videoDialog);
  }
}
