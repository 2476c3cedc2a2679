/*
 * Wraps the component_empty layout, which has no named children, so the binding holds only its
 * root view for callers that need the common ViewBinding shape.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;

public final class ComponentEmptyBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ComponentEmptyBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView after inflating, so bind always receives the inflated root;
    // the parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.component_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEmptyBinding bind(@NonNull View rootView) {
    // With no child lookups to touch rootView, this explicit check is what turns a null root into
    // an immediate NullPointerException instead of a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ComponentEmptyBinding(rootView);
  }
}
