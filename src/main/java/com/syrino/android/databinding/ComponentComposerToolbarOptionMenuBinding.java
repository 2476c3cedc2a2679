/*
 * Wraps an inflated layout whose root is a ViewAnimator and exposes that one object both as the
 * root and as menuViewAnimator. Either inflate overload ends in bind, or callers can call bind
 * directly on an existing view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;

public final class ComponentComposerToolbarOptionMenuBinding implements ViewBinding {
  @NonNull
  public final ViewAnimator rootView;

  @NonNull
  public final ViewAnimator menuViewAnimator;

  public ComponentComposerToolbarOptionMenuBinding(@NonNull ViewAnimator rootView,
      @NonNull ViewAnimator menuViewAnimator) {
    this.rootView = rootView;
    this.menuViewAnimator = menuViewAnimator;
  }

  @Override
  @NonNull
  public ViewAnimator getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentComposerToolbarOptionMenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentComposerToolbarOptionMenuBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false leaves attaching to
    // the explicit addView below.
    View root = inflater.inflate(R.layout.component_composer_toolbar_option_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentComposerToolbarOptionMenuBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what stops a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up holding this same object; a root of any other class throws
    // ClassCastException here.
    ViewAnimator view = (ViewAnimator) rootView;

    return new ComponentComposerToolbarOptionMenuBinding((ViewAnimator) rootView, view);
  }
}
