/*
 * Inflates or binds the component_price layout, whose RelativeLayout root must contain a PriceView
 * with the id price. Both inflate overloads end in bind, which looks up that one child and throws
 * a NullPointerException naming the id if it is absent.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.PriceView;

public final class ComponentPriceBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PriceView price;

  public ComponentPriceBinding(@NonNull RelativeLayout rootView, @NonNull PriceView price) {
    this.rootView = rootView;
    this.price = price;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. bind always gets the inflated root; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.component_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPriceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // price is the only id tried, so it is always the id named on failure.
    missingId: {
      id = R.id.price;
      PriceView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // A root of another class fails here with a ClassCastException, after the price lookup has
      // passed.
      return new ComponentPriceBinding((RelativeLayout) rootView, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
