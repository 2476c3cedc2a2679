/*
 * Binds the bottom tab layout's root and its three required child views: the image, the indicator
 * badge and the pulsator. inflate builds the view tree and passes it to bind. bind looks up each
 * child by id and either returns a binding that holds all of them or throws a NullPointerException
 * naming the first id it could not find.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.syrino.android.R;
import com.syrino.android.ui.views.IndicatorView;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Holds the views of R.layout.bottom_tab_layout.
 */
public final class BottomTabLayoutBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind casts the view it is given to RelativeLayout, so
   * a root of any other type fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final IndicatorView indicatorBadge;

  @NonNull
  public final PulsatorLayout pulsatorLayout;

  public BottomTabLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ShapeableImageView imageView, @NonNull IndicatorView indicatorBadge, @NonNull PulsatorLayout pulsatorLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.indicatorBadge = indicatorBadge;
    this.pulsatorLayout = pulsatorLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static BottomTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done separately below, and an attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. Breaking out of this labeled block therefore
    // leaves id naming the view that was missing.
    missingId: {
      id = R.id.image_view;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.indicator_badge;
      IndicatorView indicatorBadge = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBadge == null) {
        break missingId;
      }

      id = R.id.pulsator_layout;
      PulsatorLayout pulsatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (pulsatorLayout == null) {
        break missingId;
      }

      return new BottomTabLayoutBinding((RelativeLayout) rootView, imageView, indicatorBadge, pulsatorLayout);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
