/*
 * Binds the member search result layout to seven final fields: the ConstraintLayout root and six
 * children, among them an avatar, a result type badge and a support icon with its text. Callers
 * either inflate through one of the inflate overloads, both of which end in bind, or call bind on
 * an existing root. bind fails on the first absent child with a NullPointerException naming its
 * id. getRoot returns the stored root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.R.id;
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentSearchResultMemberBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout attributionContainer;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final CustomTextView body;

  @NonNull
  public final BadgeView resultTypeBadge;

  @NonNull
  public final IconView supportIcon;

  @NonNull
  public final CustomTextView supportText;

  /**
   * Stores references without checks. body and supportText share a type and are passed by
   * position, so their order here must match bind's call.
   */
  public ComponentSearchResultMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout attributionContainer, @NonNull AvatarView avatar,
      @NonNull CustomTextView body, @NonNull BadgeView resultTypeBadge,
      @NonNull IconView supportIcon, @NonNull CustomTextView supportText) {
    this.rootView = rootView;
    this.attributionContainer = attributionContainer;
    this.avatar = avatar;
    this.body = body;
    this.resultTypeBadge = resultTypeBadge;
    this.supportIcon = supportIcon;
    this.supportText = supportText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchResultMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchResultMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated layout root rather than the parent because attachToRoot is false. A
    // given parent still shapes the layout params.
    View root = inflater.inflate(R.layout.component_search_result_member, parent, false);
    // attachToParent true needs a non-null parent, which is used unchecked here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchResultMemberBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // Breaking from this block on a null lookup skips the return, so the throw runs with id naming
    // the first missing view.
    missingId: {
      id = R.id.attribution_container;
      LinearLayout attributionContainer = ViewBindings.findChildViewById(rootView, id);
      if (attributionContainer == null) {
        break missingId;
      }

      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.body;
      CustomTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.result_type_badge;
      BadgeView resultTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (resultTypeBadge == null) {
        break missingId;
      }

      id = R.id.support_icon;
      IconView supportIcon = ViewBindings.findChildViewById(rootView, id);
      if (supportIcon == null) {
        break missingId;
      }

      id = R.id.support_text;
      CustomTextView supportText = ViewBindings.findChildViewById(rootView, id);
      if (supportText == null) {
        break missingId;
      }

      // All six lookups succeeded. Casting the root to ConstraintLayout throws ClassCastException
      // for any other root type.
      return new ComponentSearchResultMemberBinding((ConstraintLayout) rootView,
          attributionContainer, avatar, body, resultTypeBadge, supportIcon, supportText);
    }
    // Resolves the failed id to package:id/entry, for example a name ending in id/avatar when
    // avatar is the first absent, even if body is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
