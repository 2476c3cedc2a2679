/*
 * Binds the badge flow layout, whose root FlowLayout is itself the badge container. Binding
 * therefore needs no child lookups and cannot fail on a missing ID.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;

import org.apmem.tools.layouts.FlowLayout;

public final class ComponentBadgeFlowBinding implements ViewBinding {
  @NonNull
  public final FlowLayout rootView;

  @NonNull
  public final FlowLayout badgeContainer;

  public ComponentBadgeFlowBinding(@NonNull FlowLayout rootView,
      @NonNull FlowLayout badgeContainer) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
  }

  @Override
  @NonNull
  public FlowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentBadgeFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentBadgeFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_badge_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentBadgeFlowBinding bind(@NonNull View rootView) {
    // Explicit null check, since with no lookups there is no missing-ID path to catch a bad
    // argument. The message names only the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root cast to FlowLayout, so rootView and badgeContainer refer to the
    // same view. A root of another type throws ClassCastException.
    FlowLayout badgeContainer = (FlowLayout) rootView;

    return new ComponentBadgeFlowBinding((FlowLayout) rootView, badgeContainer);
  }
}
