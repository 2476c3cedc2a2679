/*
 * Binds the component_comment layout, rooted in a LinearLayout, to typed fields. Two of those
 * fields are nested bindings of other layouts rather than views. bind resolves the children in a
 * fixed order. For the attachment preview and the attribution, it first finds a view by ID and
 * then hands it to that layout's own bind. Any missing ID stops the process and raises a
 * NullPointerException naming it.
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
import com.syrino.android.features.detail.comments.views.CommentActionView;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentCommentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This field holds a binding object, not a view, built by CompositeContainerBinding.bind from
   * the view found under attachment_preview_layout.
   */
  @NonNull
  public final CompositeContainerBinding attachmentPreviewLayout;

  @NonNull
  public final CommentActionView commentAction;

  @NonNull
  public final ComponentAttributionBinding commentAttribution;

  @NonNull
  public final LinearLayout commentContent;

  @NonNull
  public final CustomTextView commentText;

  @NonNull
  public final View leftBar;

  public ComponentCommentBinding(@NonNull LinearLayout rootView,
      @NonNull CompositeContainerBinding attachmentPreviewLayout,
      @NonNull CommentActionView commentAction,
      @NonNull ComponentAttributionBinding commentAttribution,
      @NonNull LinearLayout commentContent, @NonNull CustomTextView commentText,
      @NonNull View leftBar) {
    this.rootView = rootView;
    this.attachmentPreviewLayout = attachmentPreviewLayout;
    this.commentAction = commentAction;
    this.commentAttribution = commentAttribution;
    this.commentContent = commentContent;
    this.commentText = commentText;
    this.leftBar = leftBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attachment_preview_layout;
      // Looked up as a plain View and then handed to CompositeContainerBinding.bind. Any exception
      // that call throws propagates out of this method uncaught.
      View attachmentPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentPreviewLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. A failure inside it therefore surfaces
      // before any later missing ID in this method is checked.
      CompositeContainerBinding binding_attachmentPreviewLayout = CompositeContainerBinding.bind(attachmentPreviewLayout);

      id = R.id.comment_action;
      CommentActionView commentAction = ViewBindings.findChildViewById(rootView, id);
      if (commentAction == null) {
        break missingId;
      }

      id = R.id.comment_attribution;
      View commentAttribution = ViewBindings.findChildViewById(rootView, id);
      if (commentAttribution == null) {
        break missingId;
      }
      // Uses the same two steps as the attachment preview: find the view, then build its
      // ComponentAttributionBinding from it.
      ComponentAttributionBinding binding_commentAttribution = ComponentAttributionBinding.bind(commentAttribution);

      id = R.id.comment_content;
      LinearLayout commentContent = ViewBindings.findChildViewById(rootView, id);
      if (commentContent == null) {
        break missingId;
      }

      id = R.id.comment_text;
      CustomTextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.left_bar;
      View leftBar = ViewBindings.findChildViewById(rootView, id);
      if (leftBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. The nested bindings are stored
      // in place of the raw views that were found for them.
      return new ComponentCommentBinding((LinearLayout) rootView, binding_attachmentPreviewLayout,
          commentAction, binding_commentAttribution, commentContent, commentText, leftBar);
    }
    // If comment_attribution is absent, the attachment preview has already been bound, and id
    // holds R.id.comment_attribution for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
