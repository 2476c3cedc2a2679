/*
 * Binds a sign-in button layout whose LinearLayout root doubles as the button container and holds
 * an icon view and a text view. inflate creates the layout and passes its root to bind; bind uses
 * the root itself as the container and looks up only the icon and the text by id, in that order. A
 * binding is returned only when both are found, and the first one missing is named in the thrown
 * exception.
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

public final class ComponentSocialSigninButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final IconView socialButtonIcon;

  @NonNull
  public final CustomTextView socialButtonText;

  /**
   * root and buttonContainer are separate parameters, but bind always passes the same object for
   * both.
   */
  public ComponentSocialSigninButtonBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout buttonContainer, @NonNull IconView socialButtonIcon,
      @NonNull CustomTextView socialButtonText) {
    this.root = root;
    this.buttonContainer = buttonContainer;
    this.socialButtonIcon = socialButtonIcon;
    this.socialButtonText = socialButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ComponentSocialSigninButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSocialSigninButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent alone decides whether the root is added, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.component_social_signin_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSocialSigninButtonBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // buttonContainer is the root itself rather than a looked-up child, so it can never be the
      // missing view and always equals root. This cast runs before any lookup, so a root that is
      // not a LinearLayout throws ClassCastException before a missing child could be reported.
      LinearLayout buttonContainer = (LinearLayout) rootView;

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

      // The root is cast again; the earlier cast already guarantees it succeeds here.
      return new ComponentSocialSigninButtonBinding((LinearLayout) rootView, buttonContainer,
          socialButtonIcon, socialButtonText);
    }
    // For example, with social_button_icon present and social_button_text absent, id is
    // R.id.social_button_text, giving a message that ends in a name of the form
    // package:id/social_button_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
