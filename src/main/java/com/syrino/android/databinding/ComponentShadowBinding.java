/*
 * Binds a layout whose root is the only view it exposes: bind stores the same view as both
 * rootView and shadow, so the two fields always point at one object. No child lookup happens, so
 * bind cannot fail for a missing id.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;

public final class ComponentShadowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View shadow;

  public ComponentShadowBinding(@NonNull View rootView, @NonNull View shadow) {
    this.rootView = rootView;
    this.shadow = shadow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentShadowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentShadowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; a true attachToParent requires that parent
    // is not null.
    View root = inflater.inflate(R.layout.component_shadow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentShadowBinding bind(@NonNull View rootView) {
    // Throws for null even though the parameter is marked NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ComponentShadowBinding(rootView, rootView);
  }
}
