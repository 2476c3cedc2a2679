/*
 * Binds the layout inflated below, which has a RelativeLayout root, to typed fields for a build
 * info text, an included loading layout and two images. The inflate overloads produce the root and
 * call bind. bind finds the four children in a fixed order, wraps the loading layout in a
 * LoadingButtonLayoutBinding and stores them all through the constructor, or throws naming the
 * first missing ID.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class SplashFragmentMightyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomTextView buildInfo;

  /**
   * Nested binding built from the loading_layout view rather than the view itself.
   */
  @NonNull
  public final LoadingButtonLayoutBinding loadingLayout;

  @NonNull
  public final ImageView mightyNetworksLogo;

  @NonNull
  public final ImageView splashBackground;

  public SplashFragmentMightyBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView buildInfo, @NonNull LoadingButtonLayoutBinding loadingLayout,
      @NonNull ImageView mightyNetworksLogo, @NonNull ImageView splashBackground) {
    this.rootView = rootView;
    this.buildInfo = buildInfo;
    this.loadingLayout = loadingLayout;
    this.mightyNetworksLogo = mightyNetworksLogo;
    this.splashBackground = splashBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashFragmentMightyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashFragmentMightyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters while attach stays false. The addView below does the
    // attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.splash_fragment_mighty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashFragmentMightyBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID to report.
    int id;
    // The order here is build_info, loading_layout, the logo, then splash_background; a miss stops
    // the search at that point.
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
      // Built only after loading_layout was found, so the nested bind is never handed null.
      LoadingButtonLayoutBinding binding_loadingLayout = LoadingButtonLayoutBinding.bind(loadingLayout);

      id = R.id.mighty_networks_logo;
      ImageView mightyNetworksLogo = ViewBindings.findChildViewById(rootView, id);
      if (mightyNetworksLogo == null) {
        break missingId;
      }

      id = R.id.splash_background;
      ImageView splashBackground = ViewBindings.findChildViewById(rootView, id);
      if (splashBackground == null) {
        break missingId;
      }

      // All four references are non-null by this point; only the cast of rootView can still fail.
      return new SplashFragmentMightyBinding((RelativeLayout) rootView, buildInfo, binding_loadingLayout,
          mightyNetworksLogo, splashBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
