/*
 * Wraps the component_title layout, whose root is a SelfBalancingTitleLayout, in a ViewBinding
 * that holds no child references. Both inflate overloads end in bind, and callers can also hand an
 * existing view straight to bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

public final class ComponentTitleBinding implements ViewBinding {
  @NonNull
  public final SelfBalancingTitleLayout rootView;

  public ComponentTitleBinding(@NonNull SelfBalancingTitleLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SelfBalancingTitleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and the view is added below; a
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.component_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a SelfBalancingTitleLayout throws ClassCastException here.
    return new ComponentTitleBinding((SelfBalancingTitleLayout) rootView);
  }
}
