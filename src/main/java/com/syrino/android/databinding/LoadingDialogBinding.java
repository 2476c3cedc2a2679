/*
 * Wraps the loading_dialog layout, a LinearLayout root holding a FrameLayout exposed as
 * spinnerBox. It offers the same inflate-then-bind path as the other holders: inflate builds the
 * view tree, and bind finds the single required child or throws.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout spinnerBox;

  /**
   * Unlike the other holders here, the child comes first and the root second, so callers who build
   * this directly must keep that order.
   */
  public LoadingDialogBinding(@NonNull FrameLayout spinnerBox, @NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.spinnerBox = spinnerBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup, so a missing spinner_box is the only case that reaches the
      // exception below.
      id = R.id.spinner_box;
      FrameLayout spinnerBox = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBox == null) {
        break missingId;
      }

      return new LoadingDialogBinding(spinnerBox, (LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
