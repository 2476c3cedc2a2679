/*
 * Binds the splash_fragment_branded layout, whose root is a ConstraintLayout, to typed fields.
 * These are two brand images, a build info text, an included loading layout and a background
 * image. Inflation ends in bind, which finds the five children one by one, wraps the loading
 * layout in a LoadingButtonLayoutBinding and calls the constructor, which only stores the
 * references.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class SplashFragmentBrandedBinding implements ViewBinding {
  /**
   * Root view, typed as ConstraintLayout so callers of getRoot need no cast.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView brandArea;

  @NonNull
  public final ImageView brandTag;

  @NonNull
  public final CustomTextView buildInfo;

  @NonNull
  public final LoadingButtonLayoutBinding loadingLayout;

  @NonNull
  public final ImageView splashBackground;

  public SplashFragmentBrandedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView brandArea, @NonNull ImageView brandTag,
      @NonNull CustomTextView buildInfo, @NonNull LoadingButtonLayoutBinding loadingLayout,
      @NonNull ImageView splashBackground) {
    this.rootView = rootView;
    this.brandArea = brandArea;
    this.brandTag = brandTag;
    this.buildInfo = buildInfo;
    this.loadingLayout = loadingLayout;
    this.splashBackground = splashBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashFragmentBrandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashFragmentBrandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, the parent only supplies layout parameters here. The root joins it only through
    // the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.splash_fragment_branded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashFragmentBrandedBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID to report.
    int id;
    // Lookups go brand_area, brand_tag, build_info, loading_layout, splash_background, so if both
    // brand images are missing, brand_area is the one reported.
    missingId: {
      id = R.id.brand_area;
      ImageView brandArea = ViewBindings.findChildViewById(rootView, id);
      if (brandArea == null) {
        break missingId;
      }

      id = R.id.brand_tag;
      ImageView brandTag = ViewBindings.findChildViewById(rootView, id);
      if (brandTag == null) {
        break missingId;
      }

      id = R.id.build_info;
      CustomTextView buildInfo = ViewBindings.findChildViewById(rootView, id);
      if (buildInfo == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      // Only the nested binding is kept; the raw loading_layout view is not stored in a field.
      LoadingButtonLayoutBinding binding_loadingLayout = LoadingButtonLayoutBinding.bind(loadingLayout);

      id = R.id.splash_background;
      ImageView splashBackground = ViewBindings.findChildViewById(rootView, id);
      if (splashBackground == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups
      // have succeeded.
      return new SplashFragmentBrandedBinding((ConstraintLayout) rootView, brandArea, brandTag,
          buildInfo, binding_loadingLayout, splashBackground);
    }
    // Example: if splash_background is absent, id still holds R.id.splash_background when the
    // block is left, so the message names splash_background.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
