/*
 * Inflates the chat typing layout and binds its FrameLayout root and indicator text view. inflate
 * passes the new tree to bind, which locates the indicator text by id beneath the root. If the
 * view is absent, bind throws a NullPointerException carrying its resource name.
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
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentChatTypingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomTextView indicatorText;

  public ComponentChatTypingBinding(@NonNull FrameLayout rootView,
      @NonNull CustomTextView indicatorText) {
    this.rootView = rootView;
    this.indicatorText = indicatorText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChatTypingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChatTypingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the parent only sets layout params, and addView attaches
    // afterward, requiring a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_chat_typing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChatTypingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.indicator_text;
      CustomTextView indicatorText = ViewBindings.findChildViewById(rootView, id);
      if (indicatorText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other root type throws ClassCastException here.
      return new ComponentChatTypingBinding((FrameLayout) rootView, indicatorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
