/*
 * Binds the splash_fragment layout to typed fields: a build info text, an included loading layout,
 * a background image and a progress bar. Inflating calls bind, which finds each child in a fixed
 * order, wraps the loading layout in a LoadingButtonLayoutBinding and builds the instance. The
 * first child not found ends binding with a NullPointerException naming its ID.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class SplashFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomTextView buildInfo;

  /**
   * Nested binding made from the view found under loading_layout, not the raw view.
   */
  @NonNull
  public final LoadingButtonLayoutBinding loadingLayout;

  @NonNull
  public final ImageView splashBackground;

  @NonNull
  public final ProgressBar splashProgressBar;

  public SplashFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView buildInfo, @NonNull LoadingButtonLayoutBinding loadingLayout,
      @NonNull ImageView splashBackground, @NonNull ProgressBar splashProgressBar) {
    this.rootView = rootView;
    this.buildInfo = buildInfo;
    this.loadingLayout = loadingLayout;
    this.splashBackground = splashBackground;
    this.splashProgressBar = splashProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.splash_fragment, parent, false);
    // When true, parent must be non-null, since the view is added to it here instead of by the
    // inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID to report.
    int id;
    // Lookups run build_info, loading_layout, splash_background, then splash_progress_bar; this
    // order decides which ID is reported when several are missing.
    missingId: {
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
      // Reached only when loading_layout exists, so LoadingButtonLayoutBinding.bind is always
      // passed a non-null view.
      LoadingButtonLayoutBinding binding_loadingLayout = LoadingButtonLayoutBinding.bind(loadingLayout);

      id = R.id.splash_background;
      ImageView splashBackground = ViewBindings.findChildViewById(rootView, id);
      if (splashBackground == null) {
        break missingId;
      }

      id = R.id.splash_progress_bar;
      ProgressBar splashProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (splashProgressBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only once all four views are present.
      return new SplashFragmentBinding((RelativeLayout) rootView, buildInfo, binding_loadingLayout,
          splashBackground, splashProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
