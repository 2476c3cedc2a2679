/*
 * Binds the component_search_result_app_link layout, a ConstraintLayout root holding a body text,
 * a right-arrow icon and a BadgeView. The inflate overloads create the view tree and pass its root
 * to bind. bind resolves the three children by id and either returns a binding holding all of them
 * or throws.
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
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentSearchResultAppLinkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView body;

  @NonNull
  public final IconView rightArrow;

  @NonNull
  public final BadgeView spaceNameBadge;

  public ComponentSearchResultAppLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView body, @NonNull IconView rightArrow,
      @NonNull BadgeView spaceNameBadge) {
    this.rootView = rootView;
    this.body = body;
    this.rightArrow = rightArrow;
    this.spaceNameBadge = spaceNameBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchResultAppLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchResultAppLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. With attachToParent true the root is added once below, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.component_search_result_app_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchResultAppLinkBinding bind(@NonNull View rootView) {
    int id;
    // Checks run body, right_arrow, space_name_badge. When, say, only space_name_badge is missing,
    // the first two lookups succeed, id ends on R.id.space_name_badge, and that name is reported.
    missingId: {
      id = R.id.body;
      CustomTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      IconView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = R.id.space_name_badge;
      BadgeView spaceNameBadge = ViewBindings.findChildViewById(rootView, id);
      if (spaceNameBadge == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException instead of the
      // missing-view exception.
      return new ComponentSearchResultAppLinkBinding((ConstraintLayout) rootView, body, rightArrow,
          spaceNameBadge);
    }
    // Runs only after a break. It converts the failed id into its resource name and throws
    // NullPointerException, so bind never returns a partially filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
