/*
 * Binds overlay_container, whose root is a CutoutLayout with no child views referenced by ID, so
 * the binding only wraps that root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.ui.views.CutoutLayout;

public final class OverlayContainerBinding implements ViewBinding {
  @NonNull
  public final CutoutLayout rootView;

  public OverlayContainerBinding(@NonNull CutoutLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CutoutLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added manually when attachToParent is true, so parent
    // must not be null in that case.
    View root = inflater.inflate(R.layout.overlay_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayContainerBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only validation. The cast below would accept null, so
    // without this check a null root would be stored in the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new OverlayContainerBinding((CutoutLayout) rootView);
  }
}
