/*
 * Inflates the chat toast layout and binds a RelativeLayout root with an avatar container, a
 * single avatar, a stacked avatar and a text view. Both inflate overloads end in bind, which
 * checks the children in order and throws a NullPointerException naming the first missing id.
 * textComponent is never looked up: it is the same object as rootView, so the binding exposes the
 * root under two fields.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.StackedAvatarView;

public final class ComponentChatToastBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final RelativeLayout textComponent;

  @NonNull
  public final AvatarView toastAvatarImage;

  @NonNull
  public final StackedAvatarView toastStackedAvatarImage;

  @NonNull
  public final CustomTextView toastText;

  public ComponentChatToastBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout avatarContainer, @NonNull RelativeLayout textComponent,
      @NonNull AvatarView toastAvatarImage, @NonNull StackedAvatarView toastStackedAvatarImage,
      @NonNull CustomTextView toastText) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.textComponent = textComponent;
    this.toastAvatarImage = toastAvatarImage;
    this.toastStackedAvatarImage = toastStackedAvatarImage;
    this.toastText = toastText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChatToastBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree inflated without a parent, so no parent layout params are generated
    // for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChatToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null it provides layout params; attaching is left to addView, which fails
    // on a null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.component_chat_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChatToastBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.avatar_container;
      // The container is typed FrameLayout here, unlike the RelativeLayout container in the list
      // item binding; a view of a different type at this id throws ClassCastException.
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      // The root layout itself serves as the text component.
      RelativeLayout textComponent = (RelativeLayout) rootView;

      id = R.id.toast_avatar_image;
      AvatarView toastAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (toastAvatarImage == null) {
        break missingId;
      }

      id = R.id.toast_stacked_avatar_image;
      StackedAvatarView toastStackedAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (toastStackedAvatarImage == null) {
        break missingId;
      }

      id = R.id.toast_text;
      CustomTextView toastText = ViewBindings.findChildViewById(rootView, id);
      if (toastText == null) {
        break missingId;
      }

      // textComponent and the first argument are the same RelativeLayout, so changes made through
      // either field affect the same view.
      return new ComponentChatToastBinding((RelativeLayout) rootView, avatarContainer,
          textComponent, toastAvatarImage, toastStackedAvatarImage, toastText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
