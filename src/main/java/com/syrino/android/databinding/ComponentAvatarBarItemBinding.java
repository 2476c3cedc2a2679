/*
 * Exposes the views of one avatar bar item layout (an avatar, first and last name texts and a
 * see-more icon) as typed final fields. The inflate overloads inflate the layout and defer to
 * bind. bind finds the four children by ID in order and either builds the binding around the
 * LinearLayout root or throws naming the first missing ID. Only the view references are kept.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.syrino.android.R;
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentAvatarBarItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final CustomTextView firstNameTextview;

  @NonNull
  public final CustomTextView lastNameTextview;

  @NonNull
  public final ShapeableImageView seeMoreIcon;

  public ComponentAvatarBarItemBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar,
      @NonNull CustomTextView firstNameTextview, @NonNull CustomTextView lastNameTextview,
      @NonNull ShapeableImageView seeMoreIcon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.firstNameTextview = firstNameTextview;
    this.lastNameTextview = lastNameTextview;
    this.seeMoreIcon = seeMoreIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAvatarBarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAvatarBarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below rather than to the inflater. A null parent
    // with attachToParent true is not allowed.
    View root = inflater.inflate(R.layout.component_avatar_bar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAvatarBarItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to that view's ID. For example, a layout lacking see_more_icon passes the first three checks
    // and breaks with id equal to R.id.see_more_icon.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.first_name_textview;
      CustomTextView firstNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTextview == null) {
        break missingId;
      }

      id = R.id.last_name_textview;
      CustomTextView lastNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTextview == null) {
        break missingId;
      }

      id = R.id.see_more_icon;
      ShapeableImageView seeMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreIcon == null) {
        break missingId;
      }

      return new ComponentAvatarBarItemBinding((LinearLayout) rootView, avatar, firstNameTextview,
          lastNameTextview, seeMoreIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
