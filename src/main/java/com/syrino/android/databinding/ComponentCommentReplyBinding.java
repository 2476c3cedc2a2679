/*
 * Binds the component_comment_reply layout, rooted in a RelativeLayout, to typed fields for an
 * indentation view, an avatar and the reply text. inflate produces the root, and bind looks up the
 * three children in order. The binding is built only when all three are present; otherwise bind
 * throws a NullPointerException with the missing view's resource name.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentCommentReplyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Declared as a plain View, so the lookup accepts whatever view type has the indentation ID.
   */
  @NonNull
  public final View indentation;

  @NonNull
  public final AsyncCircularImageView replyAvatar;

  @NonNull
  public final CustomTextView replyText;

  public ComponentCommentReplyBinding(@NonNull RelativeLayout rootView,
      @NonNull View indentation, @NonNull AsyncCircularImageView replyAvatar,
      @NonNull CustomTextView replyText) {
    this.rootView = rootView;
    this.indentation = indentation;
    this.replyAvatar = replyAvatar;
    this.replyText = replyText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCommentReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, returning a detached root that the caller must add
    // to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_comment_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCommentReplyBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which ID is reported when several are missing. With both
    // reply_avatar and reply_text absent, the exception names reply_avatar.
    missingId: {
      id = R.id.indentation;
      View indentation = ViewBindings.findChildViewById(rootView, id);
      if (indentation == null) {
        break missingId;
      }

      id = R.id.reply_avatar;
      AsyncCircularImageView replyAvatar = ViewBindings.findChildViewById(rootView, id);
      if (replyAvatar == null) {
        break missingId;
      }

      id = R.id.reply_text;
      CustomTextView replyText = ViewBindings.findChildViewById(rootView, id);
      if (replyText == null) {
        break missingId;
      }

      return new ComponentCommentReplyBinding((RelativeLayout) rootView, indentation, replyAvatar,
          replyText);
    }
    // getResourceName turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
