/*
 * Binds the layout inflated below to typed final fields. Its root is a ConstraintLayout holding
 * two brand images, a build info text, an included loading layout and a background image. It
 * matches SplashFragmentBrandedBinding field for field but inflates a different layout resource.
 * Both inflate overloads end in bind, which finds the children in order, wraps the loading layout
 * in a LoadingButtonLayoutBinding, and throws a NullPointerException naming the first missing ID.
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

public final class SplashFragmentBrandedMightyBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the same object bind received, cast to ConstraintLayout.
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

  public SplashFragmentBrandedMightyBinding(@NonNull ConstraintLayout rootView,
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
  public static SplashFragmentBrandedMightyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashFragmentBrandedMightyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the addView below is the only place the root is attached;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.splash_fragment_branded_mighty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashFragmentBrandedMightyBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID to report.
    int id;
    // Only the first missing view is reported; later lookups are skipped once one fails.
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
      // The loading layout is found as a plain View and turned into its nested binding before the
      // next lookup.
      LoadingButtonLayoutBinding binding_loadingLayout = LoadingButtonLayoutBinding.bind(loadingLayout);

      id = R.id.splash_background;
      ImageView splashBackground = ViewBindings.findChildViewById(rootView, id);
      if (splashBackground == null) {
        break missingId;
      }

      return new SplashFragmentBrandedMightyBinding((ConstraintLayout) rootView, brandArea, brandTag,
          buildInfo, binding_loadingLayout, splashBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
