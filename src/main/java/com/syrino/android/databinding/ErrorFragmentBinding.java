/*
 * Binds the error screen layout: a RelativeLayout root holding an action control, an attention
 * icon, a content text view and a spinner. inflate loads the layout and calls bind, which finds
 * the four children by id. bind throws a NullPointerException naming the first missing child;
 * otherwise it returns a binding whose getRoot gives the root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

public final class ErrorFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Bound as CustomTextView rather than a button class. The same action_button id is a ButtonView
   * in EmbeddedSpaceLinkViewLayoutBinding, so the expected type depends on the layout.
   */
  @NonNull
  public final CustomTextView actionButton;

  @NonNull
  public final ImageView attentionIcon;

  @NonNull
  public final CustomTextView contentTextview;

  @NonNull
  public final SpinnerView spinner;

  public ErrorFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView actionButton, @NonNull ImageView attentionIcon,
      @NonNull CustomTextView contentTextview, @NonNull SpinnerView spinner) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.attentionIcon = attentionIcon;
    this.contentTextview = contentTextview;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root. The parent only shapes the
    // layout params, and the optional addView below does the attach.
    View root = inflater.inflate(R.layout.error_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out with id naming that view. If attention_icon is missing, for
    // instance, the exception names attention_icon even when later views are also absent.
    missingId: {
      id = R.id.action_button;
      CustomTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.attention_icon;
      ImageView attentionIcon = ViewBindings.findChildViewById(rootView, id);
      if (attentionIcon == null) {
        break missingId;
      }

      id = R.id.content_textview;
      CustomTextView contentTextview = ViewBindings.findChildViewById(rootView, id);
      if (contentTextview == null) {
        break missingId;
      }

      id = R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The cast runs only after all four children are found. A root that is not a RelativeLayout
      // therefore throws ClassCastException instead of the missing-view error.
      return new ErrorFragmentBinding((RelativeLayout) rootView, actionButton, attentionIcon,
          contentTextview, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
