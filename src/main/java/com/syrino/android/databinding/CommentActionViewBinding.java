/*
 * Wraps the comment_action_view layout: it inflates the layout or takes a root that is already
 * inflated, then looks up nine required child views by id and keeps each one as a final field next
 * to the LinearLayout root. Both inflate overloads end in bind, so every instance made through
 * them passes the same checks, while the constructor skips them. When a lookup comes back null,
 * bind stops with a NullPointerException that names that id, so bind never returns a binding with
 * a missing view.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.IconWithTextView;
import com.syrino.android.ui.views.SpinnerView;

public final class CommentActionViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IconWithTextView cheerIcon;

  @NonNull
  public final IconView optionsIcon;

  @NonNull
  public final CustomTextView replyButton;

  @NonNull
  public final ImageView replyDot;

  @NonNull
  public final IconWithTextView replyIcon;

  @NonNull
  public final LinearLayout replyLayout;

  @NonNull
  public final Space replySpace;

  @NonNull
  public final SpinnerView replySpinner;

  @NonNull
  public final CustomTextView timestampText;

  /**
   * Stores the given views as they are. It does not check that they belong to one tree or to this
   * layout, since only bind does the lookups.
   */
  public CommentActionViewBinding(@NonNull LinearLayout rootView,
      @NonNull IconWithTextView cheerIcon, @NonNull IconView optionsIcon,
      @NonNull CustomTextView replyButton, @NonNull ImageView replyDot,
      @NonNull IconWithTextView replyIcon, @NonNull LinearLayout replyLayout,
      @NonNull Space replySpace, @NonNull SpinnerView replySpinner,
      @NonNull CustomTextView timestampText) {
    this.rootView = rootView;
    this.cheerIcon = cheerIcon;
    this.optionsIcon = optionsIcon;
    this.replyButton = replyButton;
    this.replyDot = replyDot;
    this.replyIcon = replyIcon;
    this.replyLayout = replyLayout;
    this.replySpace = replySpace;
    this.replySpinner = replySpinner;
    this.timestampText = timestampText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * params from a parent.
   */
  @NonNull
  public static CommentActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater with attach set to false, so the root can take layout params
   * from parent, and the attaching, when asked for, is done by addView here. With attachToParent
   * true, parent must be non-null. In every case the root then goes through bind.
   */
  @NonNull
  public static CommentActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment_action_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child among the root's descendants in a fixed, alphabetical order, and the first
   * one missing decides the reported id. For example, with cheer_icon found and options_icon
   * absent, the message names the resource ending in id/options_icon and no later id is checked.
   */
  @NonNull
  public static CommentActionViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.cheer_icon;
      IconWithTextView cheerIcon = ViewBindings.findChildViewById(rootView, id);
      if (cheerIcon == null) {
        break missingId;
      }

      id = R.id.options_icon;
      IconView optionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionsIcon == null) {
        break missingId;
      }

      id = R.id.reply_button;
      CustomTextView replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = R.id.reply_dot;
      ImageView replyDot = ViewBindings.findChildViewById(rootView, id);
      if (replyDot == null) {
        break missingId;
      }

      id = R.id.reply_icon;
      IconWithTextView replyIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyIcon == null) {
        break missingId;
      }

      id = R.id.reply_layout;
      LinearLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = R.id.reply_space;
      Space replySpace = ViewBindings.findChildViewById(rootView, id);
      if (replySpace == null) {
        break missingId;
      }

      id = R.id.reply_spinner;
      SpinnerView replySpinner = ViewBindings.findChildViewById(rootView, id);
      if (replySpinner == null) {
        break missingId;
      }

      id = R.id.timestamp_text;
      CustomTextView timestampText = ViewBindings.findChildViewById(rootView, id);
      if (timestampText == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException here, and only after every lookup has succeeded.
      return new CommentActionViewBinding((LinearLayout) rootView, cheerIcon, optionsIcon,
          replyButton, replyDot, replyIcon, replyLayout, replySpace, replySpinner, timestampText);
    }
    // Reached only through a break, when id holds the first missing view's id. getResourceName
    // turns that id into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
