/*
 * Binds the component_clipboard_field layout, rooted in a LinearLayout, to three typed child
 * fields. Inflation goes through inflate into bind, which resolves clipboard_button,
 * gradient_effect_view and text_to_copy in that order. The binding is constructed only when all
 * three exist.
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
import com.syrino.android.ui.views.IconWithTextView;

public final class ComponentClipboardFieldBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IconWithTextView clipboardButton;

  /**
   * Typed as a plain View, so any view type carrying the gradient_effect_view ID satisfies the
   * lookup.
   */
  @NonNull
  public final View gradientEffectView;

  @NonNull
  public final CustomTextView textToCopy;

  public ComponentClipboardFieldBinding(@NonNull LinearLayout rootView,
      @NonNull IconWithTextView clipboardButton, @NonNull View gradientEffectView,
      @NonNull CustomTextView textToCopy) {
    this.rootView = rootView;
    this.clipboardButton = clipboardButton;
    this.gradientEffectView = gradientEffectView;
    this.textToCopy = textToCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentClipboardFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentClipboardFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below makes the returned root the inflated layout
    // rather than parent. parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.component_clipboard_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentClipboardFieldBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the listed order and stop at the first null. If only text_to_copy is absent,
    // the first two succeed and id ends as R.id.text_to_copy.
    missingId: {
      id = R.id.clipboard_button;
      IconWithTextView clipboardButton = ViewBindings.findChildViewById(rootView, id);
      if (clipboardButton == null) {
        break missingId;
      }

      id = R.id.gradient_effect_view;
      View gradientEffectView = ViewBindings.findChildViewById(rootView, id);
      if (gradientEffectView == null) {
        break missingId;
      }

      id = R.id.text_to_copy;
      CustomTextView textToCopy = ViewBindings.findChildViewById(rootView, id);
      if (textToCopy == null) {
        break missingId;
      }

      return new ComponentClipboardFieldBinding((LinearLayout) rootView, clipboardButton,
          gradientEffectView, textToCopy);
    }
    // This point is reached only through a break, so id always names the missing view.
    // getResourceName turns that ID into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
