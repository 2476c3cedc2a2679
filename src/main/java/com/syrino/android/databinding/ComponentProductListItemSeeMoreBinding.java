/*
 * Binds a layout whose root is itself the only bound view, a single text view, so no child lookups
 * are needed and bind just casts and wraps the root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentProductListItemSeeMoreBinding implements ViewBinding {
  @NonNull
  public final CustomTextView rootView;

  @NonNull
  public final CustomTextView seeMore;

  public ComponentProductListItemSeeMoreBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView seeMore) {
    this.rootView = rootView;
    this.seeMore = seeMore;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentProductListItemSeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentProductListItemSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.component_product_list_item_see_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentProductListItemSeeMoreBinding bind(@NonNull View rootView) {
    // A null root is the only failure checked here, reported as a NullPointerException whose
    // message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same root object is stored as both rootView and seeMore; a root that is not a
    // CustomTextView throws ClassCastException on this cast.
    CustomTextView seeMore = (CustomTextView) rootView;

    return new ComponentProductListItemSeeMoreBinding((CustomTextView) rootView, seeMore);
  }
}
