/*
 * Binds social_button_layout, a LinearLayout root holding an icon and a text label, to typed
 * fields. bind finds the icon, then the text, and throws a NullPointerException naming the first
 * missing one. inflate builds the views and defers to bind, so either entry point yields a fully
 * bound button or an exception.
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
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class SocialButtonLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IconView socialButtonIcon;

  @NonNull
  public final CustomTextView socialButtonText;

  /**
   * The parameters put text before icon, the reverse of the field and lookup order, so callers
   * must pass them in this order.
   */
  public SocialButtonLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView socialButtonText, @NonNull IconView socialButtonIcon) {
    this.rootView = rootView;
    this.socialButtonIcon = socialButtonIcon;
    this.socialButtonText = socialButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.social_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Searched first, so when both children are missing the message names social_button_icon.
      id = R.id.social_button_icon;
      IconView socialButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (socialButtonIcon == null) {
        break missingId;
      }

      id = R.id.social_button_text;
      CustomTextView socialButtonText = ViewBindings.findChildViewById(rootView, id);
      if (socialButtonText == null) {
        break missingId;
      }

      // The arguments are swapped relative to the lookup order to match the constructor's
      // text-then-icon signature.
      return new SocialButtonLayoutBinding((LinearLayout) rootView, socialButtonText,
          socialButtonIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
