/*
 * Binds the title_gutter_icon views to fields. inflate builds the layout, adds it to a parent only
 * if asked, and passes the root to bind. bind needs six children (a background frame, the icon
 * image, an indicator and its container, a pulse layout and a spinner) and either returns them
 * with the root or throws naming the first id that is absent. Each view is resolved once here, so
 * later code reads the fields instead of searching the tree again.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.IndicatorView;
import com.syrino.android.ui.views.SpinnerView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class TitleGutterIconBinding implements ViewBinding {
  /**
   * This is the FrameLayout given to bind, and getRoot returns this same instance. It is distinct
   * from iconBackground and iconIndicatorContainer, which are further FrameLayouts found under it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout iconBackground;

  @NonNull
  public final IconView iconImage;

  @NonNull
  public final IndicatorView iconIndicator;

  @NonNull
  public final FrameLayout iconIndicatorContainer;

  @NonNull
  public final PulsatorLayout iconPulse;

  @NonNull
  public final SpinnerView iconSpinner;

  public TitleGutterIconBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout iconBackground, @NonNull IconView iconImage,
      @NonNull IndicatorView iconIndicator, @NonNull FrameLayout iconIndicatorContainer,
      @NonNull PulsatorLayout iconPulse, @NonNull SpinnerView iconSpinner) {
    this.rootView = rootView;
    this.iconBackground = iconBackground;
    this.iconImage = iconImage;
    this.iconIndicator = iconIndicator;
    this.iconIndicatorContainer = iconIndicatorContainer;
    this.iconPulse = iconPulse;
    this.iconSpinner = iconSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleGutterIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleGutterIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root as the layout's own view; the parent only gives it layout
    // params.
    View root = inflater.inflate(R.layout.title_gutter_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleGutterIconBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The six lookups run in a fixed order. If icon_indicator_container and icon_spinner are
      // absent, the first three succeed, the fourth leaves the block, and the message names
      // icon_indicator_container.
      id = R.id.icon_background;
      FrameLayout iconBackground = ViewBindings.findChildViewById(rootView, id);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.icon_image;
      IconView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.icon_indicator;
      IndicatorView iconIndicator = ViewBindings.findChildViewById(rootView, id);
      if (iconIndicator == null) {
        break missingId;
      }

      id = R.id.icon_indicator_container;
      FrameLayout iconIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.icon_pulse;
      PulsatorLayout iconPulse = ViewBindings.findChildViewById(rootView, id);
      if (iconPulse == null) {
        break missingId;
      }

      id = R.id.icon_spinner;
      SpinnerView iconSpinner = ViewBindings.findChildViewById(rootView, id);
      if (iconSpinner == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new TitleGutterIconBinding((FrameLayout) rootView, iconBackground, iconImage,
          iconIndicator, iconIndicatorContainer, iconPulse, iconSpinner);
    }
    // The numeric id is turned into its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
