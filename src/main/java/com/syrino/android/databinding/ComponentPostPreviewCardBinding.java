/*
 * Inflates or binds the component_post_preview_card layout and keeps final references to its
 * FrameLayout root and its child views. Both inflate overloads end in bind. bind looks up eight
 * children by id in a fixed order and constructs the binding only when each is found.
 * postPreviewCard is the root itself, obtained by a cast rather than by a lookup. A missing child
 * ends binding with a NullPointerException naming the first absent id.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentPostPreviewCardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomTextView contentText;

  @NonNull
  public final AsyncRoundedImageView image;

  /**
   * Declared as plain View, so a view of any class under image_overlay satisfies the binding; only
   * its absence fails.
   */
  @NonNull
  public final View imageOverlay;

  @NonNull
  public final FrameLayout pictureLayout;

  @NonNull
  public final ImageView playButton;

  /**
   * The same FrameLayout as rootView. bind casts the root to fill it.
   */
  @NonNull
  public final FrameLayout postPreviewCard;

  @NonNull
  public final IconView progressIcon;

  @NonNull
  public final SpinnerView spinner;

  @NonNull
  public final CustomTextView titleText;

  public ComponentPostPreviewCardBinding(@NonNull FrameLayout rootView,
      @NonNull CustomTextView contentText, @NonNull AsyncRoundedImageView image,
      @NonNull View imageOverlay, @NonNull FrameLayout pictureLayout,
      @NonNull ImageView playButton, @NonNull FrameLayout postPreviewCard,
      @NonNull IconView progressIcon, @NonNull SpinnerView spinner,
      @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.image = image;
    this.imageOverlay = imageOverlay;
    this.pictureLayout = pictureLayout;
    this.playButton = playButton;
    this.postPreviewCard = postPreviewCard;
    this.progressIcon = progressIcon;
    this.spinner = spinner;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPostPreviewCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching. The root's layout_ attributes yield no layout
    // params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPostPreviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the returned view is the inflated root and not the parent.
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.component_post_preview_card, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPostPreviewCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if picture_layout and spinner are both absent, content_text, image and
    // image_overlay pass, id is then set to picture_layout, and that id is reported. spinner is
    // never checked.
    missingId: {
      id = R.id.content_text;
      CustomTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.image;
      AsyncRoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_overlay;
      View imageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      id = R.id.picture_layout;
      FrameLayout pictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (pictureLayout == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws a ClassCastException here, before progress_icon is
      // looked up.
      FrameLayout postPreviewCard = (FrameLayout) rootView;

      id = R.id.progress_icon;
      IconView progressIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.title_text;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as postPreviewCard.
      return new ComponentPostPreviewCardBinding((FrameLayout) rootView, contentText, image,
          imageOverlay, pictureLayout, playButton, postPreviewCard, progressIcon, spinner,
          titleText);
    }
    // getResourceName maps the numeric id to its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
