/*
 * Binds a layout made of a single Material FloatingActionButton, which serves as both the root and
 * the floatingActionButton field. inflate builds it, and bind checks for null and casts; no child
 * lookups occur.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syrino.android.R;

public final class ComponentFloatingActionButtonBinding implements ViewBinding {
  @NonNull
  public final FloatingActionButton rootView;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  public ComponentFloatingActionButtonBinding(@NonNull FloatingActionButton rootView,
      @NonNull FloatingActionButton floatingActionButton) {
    this.rootView = rootView;
    this.floatingActionButton = floatingActionButton;
  }

  @Override
  @NonNull
  public FloatingActionButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentFloatingActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentFloatingActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent resolves the button's layout parameters for that container. Attaching is done
    // separately so the returned root stays the button. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.component_floating_action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentFloatingActionButtonBinding bind(@NonNull View rootView) {
    // Rejects null, which the cast below would otherwise accept.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FloatingActionButton floatingActionButton = (FloatingActionButton) rootView;

    // Both fields receive the same button instance, and the cast throws ClassCastException if the
    // root is some other view type.
    return new ComponentFloatingActionButtonBinding((FloatingActionButton) rootView, floatingActionButton);
  }
}
