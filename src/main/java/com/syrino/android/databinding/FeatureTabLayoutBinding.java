/*
 * Binds a tab layout whose LinearLayoutCompat root holds an icon, a label, a badge and an
 * indicator. inflate loads the layout, attaches it if asked, and delegates to bind; bind can also
 * wrap an already-inflated root. A missing child ends bind with a NullPointerException that names
 * the first absent id.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IndicatorView;

public final class FeatureTabLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. The LinearLayoutCompat type comes from the cast in bind, which throws
   * ClassCastException for any other root class.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final CustomTextView labelTextView;

  @NonNull
  public final BadgeView tabBadge;

  @NonNull
  public final IndicatorView tabIndicator;

  public FeatureTabLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView iconImageView, @NonNull CustomTextView labelTextView,
      @NonNull BadgeView tabBadge, @NonNull IndicatorView tabIndicator) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.labelTextView = labelTextView;
    this.tabBadge = tabBadge;
    this.tabIndicator = tabIndicator;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root. A given parent only supplies layout
    // params until addView attaches it.
    View root = inflater.inflate(R.layout.feature_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureTabLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The four lookups run in this order: icon, label, badge, indicator. A break from any of them
    // skips the constructor and leaves id set for the message below.
    missingId: {
      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.label_text_view;
      CustomTextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.tab_badge;
      BadgeView tabBadge = ViewBindings.findChildViewById(rootView, id);
      if (tabBadge == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      IndicatorView tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      return new FeatureTabLayoutBinding((LinearLayoutCompat) rootView, iconImageView,
          labelTextView, tabBadge, tabIndicator);
    }
    // For a missing tab_badge, id equals R.id.tab_badge, and getResourceName yields its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
