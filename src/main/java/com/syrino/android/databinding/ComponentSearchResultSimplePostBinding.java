/*
 * Binds the simple-post search-result layout: nine required child views under a ConstraintLayout
 * root, among them two IconView fields and a ShapeableImageView from the Material library. Either
 * inflate overload builds the view tree and routes it through bind. bind resolves the children in
 * alphabetical order of their IDs and only then calls the constructor, so a binding object exists
 * only when every child was found. A gap ends in a NullPointerException carrying the missing
 * resource name.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ComponentSearchResultSimplePostBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarView attributionAvatar;

  @NonNull
  public final LinearLayout attributionContainer;

  @NonNull
  public final CustomTextView description;

  @NonNull
  public final IconView playButton;

  @NonNull
  public final ShapeableImageView postImage;

  @NonNull
  public final IconView postQuestionIcon;

  @NonNull
  public final BadgeView resultTypeBadge;

  @NonNull
  public final BadgeView spaceNameBadge;

  @NonNull
  public final CustomTextView supportText;

  /**
   * Takes the root and the nine children in the order bind resolves them. The order matters
   * because playButton and postQuestionIcon share the type IconView, and resultTypeBadge and
   * spaceNameBadge share BadgeView, so swapped arguments would still compile.
   */
  public ComponentSearchResultSimplePostBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView attributionAvatar, @NonNull LinearLayout attributionContainer,
      @NonNull CustomTextView description, @NonNull IconView playButton,
      @NonNull ShapeableImageView postImage, @NonNull IconView postQuestionIcon,
      @NonNull BadgeView resultTypeBadge, @NonNull BadgeView spaceNameBadge,
      @NonNull CustomTextView supportText) {
    this.rootView = rootView;
    this.attributionAvatar = attributionAvatar;
    this.attributionContainer = attributionContainer;
    this.description = description;
    this.playButton = playButton;
    this.postImage = postImage;
    this.postQuestionIcon = postQuestionIcon;
    this.resultTypeBadge = resultTypeBadge;
    this.spaceNameBadge = spaceNameBadge;
    this.supportText = supportText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout parameters from a parent and is left detached.
   */
  @NonNull
  public static ComponentSearchResultSimplePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchResultSimplePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here whatever the argument, so the layout's root is returned rather than
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.component_search_result_simple_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchResultSimplePostBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing child so its ID can be reported.
    int id;
    // Lookups go through ViewBindings.findChildViewById, which searches the views beneath
    // rootView, so an ID carried by rootView itself would not satisfy them.
    missingId: {
      id = R.id.attribution_avatar;
      AvatarView attributionAvatar = ViewBindings.findChildViewById(rootView, id);
      if (attributionAvatar == null) {
        break missingId;
      }

      id = R.id.attribution_container;
      LinearLayout attributionContainer = ViewBindings.findChildViewById(rootView, id);
      if (attributionContainer == null) {
        break missingId;
      }

      id = R.id.description;
      CustomTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.play_button;
      // The result is assigned to an IconView. If the view found under play_button has another
      // type, a ClassCastException is thrown here instead of the missing-view exception.
      IconView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.post_image;
      ShapeableImageView postImage = ViewBindings.findChildViewById(rootView, id);
      if (postImage == null) {
        break missingId;
      }

      id = R.id.post_question_icon;
      IconView postQuestionIcon = ViewBindings.findChildViewById(rootView, id);
      if (postQuestionIcon == null) {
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

      return new ComponentSearchResultSimplePostBinding((ConstraintLayout) rootView,
          attributionAvatar, attributionContainer, description, playButton, postImage,
          postQuestionIcon, resultTypeBadge, spaceNameBadge, supportText);
    }
    // getResourceName yields a package-qualified name, so a missing post_image gives a message
    // ending in :id/post_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
