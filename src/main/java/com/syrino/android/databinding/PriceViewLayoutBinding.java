/*
 * Wraps the price_view_layout tree, whose LinearLayout root holds four CustomTextView children, in
 * a holder with one typed field per view. Callers either use an inflate overload or bind an
 * existing root. Both paths end in bind, which fails with the resource name of the first missing
 * child.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class PriceViewLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView bottomLabel;

  @NonNull
  public final CustomTextView priceAmount;

  @NonNull
  public final CustomTextView startingAtText;

  @NonNull
  public final CustomTextView tokenRequiredText;

  public PriceViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView bottomLabel, @NonNull CustomTextView priceAmount,
      @NonNull CustomTextView startingAtText, @NonNull CustomTextView tokenRequiredText) {
    this.rootView = rootView;
    this.bottomLabel = bottomLabel;
    this.priceAmount = priceAmount;
    this.startingAtText = startingAtText;
    this.tokenRequiredText = tokenRequiredText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The result has no parent, so the caller must add getRoot() to a hierarchy to show it.
   */
  @NonNull
  public static PriceViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the parent supply layout params to the root.
    // Adding the view separately keeps root pointing at the inflated view, which bind needs.
    View root = inflater.inflate(R.layout.price_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceViewLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    // Ids are checked in the order bottom_label, price_amount, starting_at_text,
    // token_required_text, and only the first absent one is reported.
    missingId: {
      id = R.id.bottom_label;
      CustomTextView bottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabel == null) {
        break missingId;
      }

      id = R.id.price_amount;
      CustomTextView priceAmount = ViewBindings.findChildViewById(rootView, id);
      if (priceAmount == null) {
        break missingId;
      }

      id = R.id.starting_at_text;
      CustomTextView startingAtText = ViewBindings.findChildViewById(rootView, id);
      if (startingAtText == null) {
        break missingId;
      }

      id = R.id.token_required_text;
      CustomTextView tokenRequiredText = ViewBindings.findChildViewById(rootView, id);
      if (tokenRequiredText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, so every field of the result is non-null.
      return new PriceViewLayoutBinding((LinearLayout) rootView, bottomLabel, priceAmount,
          startingAtText, tokenRequiredText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
