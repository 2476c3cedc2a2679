/*
 * Binds the badge list layout, a CustomHorizontalScrollView root holding a LinearLayout container.
 * Both inflate overloads end in bind, which finds the container by ID and reuses the root as the
 * scroll view field.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomHorizontalScrollView;

public final class ComponentBadgeListBinding implements ViewBinding {
  @NonNull
  public final CustomHorizontalScrollView rootView;

  @NonNull
  public final LinearLayout badgeContainer;

  @NonNull
  public final CustomHorizontalScrollView badgeScrollView;

  public ComponentBadgeListBinding(@NonNull CustomHorizontalScrollView rootView,
      @NonNull LinearLayout badgeContainer,
      @NonNull CustomHorizontalScrollView badgeScrollView) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.badgeScrollView = badgeScrollView;
  }

  @Override
  @NonNull
  public CustomHorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentBadgeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentBadgeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. addView below attaches only when asked and needs a non-null
    // parent in that case.
    View root = inflater.inflate(R.layout.component_badge_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentBadgeListBinding bind(@NonNull View rootView) {
    int id;
    // badge_container is the only lookup, so a break here always reports that ID.
    missingId: {
      id = R.id.badge_container;
      LinearLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      // The scroll view is the root itself, not a child, so rootView and badgeScrollView are the
      // same object. A root of another type throws ClassCastException here.
      CustomHorizontalScrollView badgeScrollView = (CustomHorizontalScrollView) rootView;

      return new ComponentBadgeListBinding((CustomHorizontalScrollView) rootView, badgeContainer,
          badgeScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
