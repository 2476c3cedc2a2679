/*
 * Binds the component_badge_with_count layout, a FrameLayout root holding one BadgeWithCountView,
 * to typed fields. Both inflate methods end in bind, and bind can also wrap a view the caller has
 * already inflated. bind looks up the badge by id and throws if it is absent, so a binding it
 * returns holds a real view in each field.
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
import com.syrino.android.ui.views.BadgeWithCountView;

public final class ComponentBadgeWithCountBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final BadgeWithCountView badgeWithCount;

  public ComponentBadgeWithCountBinding(@NonNull FrameLayout rootView,
      @NonNull BadgeWithCountView badgeWithCount) {
    this.rootView = rootView;
    this.badgeWithCount = badgeWithCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentBadgeWithCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentBadgeWithCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build fitting layout params, while false stops it
    // from attaching the view; attaching happens by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.component_badge_with_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentBadgeWithCountBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup stores its id and breaks to the throw below; reaching the return means the
    // lookup succeeded.
    missingId: {
      BadgeWithCountView badgeWithCount = ViewBindings.findChildViewById(rootView, R.id.badge_with_count);
      if (badgeWithCount == null) {
        id = R.id.badge_with_count;
        break missingId;
      }

      return new ComponentBadgeWithCountBinding((FrameLayout) rootView, badgeWithCount);
    }
    // getResourceName turns the numeric id into its package:type/name form so the error names the
    // missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
