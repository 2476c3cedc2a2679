/*
 * Gives typed access to the ten children of the comment search result layout, found once and kept
 * in final fields beside the ConstraintLayout root. inflate builds the layout and passes its root
 * to bind, and bind can also wrap a root inflated elsewhere. bind checks the children one by one
 * in a fixed order and throws a NullPointerException naming the first missing id. Only when all
 * are present does it call the constructor, which stores the references, and getRoot then returns
 * rootView.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syrino.android.R;
import com.syrino.android.R.id;
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentSearchResultCommentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarView attributionAvatar;

  @NonNull
  public final LinearLayout attributionContainer;

  @NonNull
  public final ShapeableImageView commentImage;

  @NonNull
  public final CustomTextView description;

  @NonNull
  public final AvatarView largeAttributionAvatar;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final IconView playButton;

  @NonNull
  public final BadgeView resultTypeBadge;

  @NonNull
  public final BadgeView spaceNameBadge;

  @NonNull
  public final CustomTextView supportText;

  /**
   * Stores the views as given. bind passes them by position, so swapping two parameters of the
   * same type, such as the two AvatarViews or the two BadgeViews, would still compile but keep the
   * wrong views.
   */
  public ComponentSearchResultCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView attributionAvatar, @NonNull LinearLayout attributionContainer,
      @NonNull ShapeableImageView commentImage, @NonNull CustomTextView description,
      @NonNull AvatarView largeAttributionAvatar, @NonNull FrameLayout mediaContainer,
      @NonNull IconView playButton, @NonNull BadgeView resultTypeBadge,
      @NonNull BadgeView spaceNameBadge, @NonNull CustomTextView supportText) {
    this.rootView = rootView;
    this.attributionAvatar = attributionAvatar;
    this.attributionContainer = attributionContainer;
    this.commentImage = commentImage;
    this.description = description;
    this.largeAttributionAvatar = largeAttributionAvatar;
    this.mediaContainer = mediaContainer;
    this.playButton = playButton;
    this.resultTypeBadge = resultTypeBadge;
    this.spaceNameBadge = spaceNameBadge;
    this.supportText = supportText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchResultCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root gets no layout params from one and is left unattached for
    // the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchResultCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent generate layout params while the
    // call still returns the inflated root, not the parent. bind relies on getting that root.
    View root = inflater.inflate(R.layout.component_search_result_comment, parent, false);
    if (attachToParent) {
      // Dereferences parent, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchResultCommentBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block past the return. Control therefore reaches the
    // throw only after a miss, with id holding the id that was not found.
    missingId: {
      id = R.id.attribution_avatar;
      // The lookup searches the views under rootView, and null means none has this id. A view of
      // another class would throw ClassCastException on this assignment instead.
      AvatarView attributionAvatar = ViewBindings.findChildViewById(rootView, id);
      if (attributionAvatar == null) {
        break missingId;
      }

      id = R.id.attribution_container;
      LinearLayout attributionContainer = ViewBindings.findChildViewById(rootView, id);
      if (attributionContainer == null) {
        break missingId;
      }

      id = R.id.comment_image;
      ShapeableImageView commentImage = ViewBindings.findChildViewById(rootView, id);
      if (commentImage == null) {
        break missingId;
      }

      id = R.id.description;
      CustomTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.large_attribution_avatar;
      AvatarView largeAttributionAvatar = ViewBindings.findChildViewById(rootView, id);
      if (largeAttributionAvatar == null) {
        break missingId;
      }

      id = R.id.media_container;
      FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.play_button;
      IconView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.result_type_badge;
      BadgeView resultTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (resultTypeBadge == null) {
        break missingId;
      }

      id = R.id.space_name_badge;
      BadgeView spaceNameBadge = ViewBindings.findChildViewById(rootView, id);
      if (spaceNameBadge == null) {
        break missingId;
      }

      id = R.id.support_text;
      CustomTextView supportText = ViewBindings.findChildViewById(rootView, id);
      if (supportText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The root is cast to ConstraintLayout, so any
      // other root type throws ClassCastException.
      return new ComponentSearchResultCommentBinding((ConstraintLayout) rootView,
          attributionAvatar, attributionContainer, commentImage, description,
          largeAttributionAvatar, mediaContainer, playButton, resultTypeBadge, spaceNameBadge,
          supportText);
    }
    // Converts the saved id to its full resource name, package:id/entry, so the message ends in,
    // for example, id/comment_image. Only the first missing view in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
