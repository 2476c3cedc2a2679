/*
 * Binds the component_search_basic_unified_filter layout, whose ConstraintLayout root holds a
 * single BadgeView that bind must find, and exposes both through final fields.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.BadgeView;

public final class ComponentSearchBasicUnifiedFilterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Required child: if the layout has no basic_filter_badge, bind throws and this field is never
   * left null.
   */
  @NonNull
  public final BadgeView basicFilterBadge;

  public ComponentSearchBasicUnifiedFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull BadgeView basicFilterBadge) {
    this.rootView = rootView;
    this.basicFilterBadge = basicFilterBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchBasicUnifiedFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchBasicUnifiedFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, and the explicit addView below is the only place the
    // root joins parent. parent still supplies layout parameters during inflation.
    View root = inflater.inflate(R.layout.component_search_basic_unified_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchBasicUnifiedFilterBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the block has a single exit, but the error handling keeps the same shape:
    // the id that failed is turned into its resource name for the exception.
    missingId: {
      id = R.id.basic_filter_badge;
      BadgeView basicFilterBadge = ViewBindings.findChildViewById(rootView, id);
      if (basicFilterBadge == null) {
        break missingId;
      }

      return new ComponentSearchBasicUnifiedFilterBinding((ConstraintLayout) rootView,
          basicFilterBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // handling a missing layout view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
