/*
 * Binds the container_internal_onboarding layout, whose root view is itself the
 * FragmentContainerView exposed as container. So rootView and container always refer to the same
 * object. bind does no child lookups; it only checks the root for null and casts it.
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

public final class ContainerInternalOnboardingBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView container;

  public ContainerInternalOnboardingBinding(@NonNull FragmentContainerView rootView,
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
  public static ContainerInternalOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerInternalOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.container_internal_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerInternalOnboardingBinding bind(@NonNull View rootView) {
    // Without this check, casting null would succeed and store null in both @NonNull fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException. This can only happen when bind
    // is called directly with some other view, since inflate passes the layout's root.
    FragmentContainerView container = (FragmentContainerView) rootView;

    return new ContainerInternalOnboardingBinding((FragmentContainerView) rootView, container);
  }
}
