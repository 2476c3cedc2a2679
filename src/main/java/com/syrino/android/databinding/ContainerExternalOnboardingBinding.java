/*
 * Binds container_external_onboarding, whose single bound view is a FragmentContainerView serving
 * as both the root and the container field. bind does no id lookup, so it can only fail on a null
 * or wrongly typed root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;

public final class ContainerExternalOnboardingBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final FragmentContainerView container;

  public ContainerExternalOnboardingBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerExternalOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerExternalOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.container_external_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerExternalOnboardingBinding bind(@NonNull View rootView) {
    // With no lookup to follow, this explicit check is the only guard before the casts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a FragmentContainerView.
    FragmentContainerView container = (FragmentContainerView) rootView;

    return new ContainerExternalOnboardingBinding((FragmentContainerView) rootView, container);
  }
}
