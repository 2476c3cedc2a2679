/*
 * Wraps the indicator_view layout, whose root is a FrameLayout, with typed fields for two image
 * views and a text view found beneath it. inflate builds the tree and passes it to bind. bind
 * checks indicator_icon, indicator_symbol and indicator_text in that order and throws at the first
 * one missing.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class IndicatorViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView indicatorIcon;

  /**
   * Refers to the same object as rootView, because bind fills both from the root.
   */
  @NonNull
  public final FrameLayout indicatorLayout;

  @NonNull
  public final ImageView indicatorSymbol;

  @NonNull
  public final CustomTextView indicatorText;

  public IndicatorViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView indicatorIcon,
      @NonNull FrameLayout indicatorLayout, @NonNull ImageView indicatorSymbol,
      @NonNull CustomTextView indicatorText) {
    this.rootView = rootView;
    this.indicatorIcon = indicatorIcon;
    this.indicatorLayout = indicatorLayout;
    this.indicatorSymbol = indicatorSymbol;
    this.indicatorText = indicatorText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicatorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout root. parent, if given, only
    // supplies LayoutParams; attaching also needs parent to be non-null.
    View root = inflater.inflate(R.layout.indicator_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicatorViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.indicator_icon;
      ImageView indicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon == null) {
        break missingId;
      }

      // The root itself serves as indicatorLayout, so it is taken by a cast instead of a lookup
      // and can never be the missing view. A root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout indicatorLayout = (FrameLayout) rootView;

      id = R.id.indicator_symbol;
      ImageView indicatorSymbol = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSymbol == null) {
        break missingId;
      }

      id = R.id.indicator_text;
      CustomTextView indicatorText = ViewBindings.findChildViewById(rootView, id);
      if (indicatorText == null) {
        break missingId;
      }

      return new IndicatorViewBinding((FrameLayout) rootView, indicatorIcon, indicatorLayout,
          indicatorSymbol, indicatorText);
    }
    // Reached only through a break. id then names the first of the three looked-up children that
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
