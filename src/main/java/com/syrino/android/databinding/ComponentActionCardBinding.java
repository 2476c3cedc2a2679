/*
 * Binds the component_action_card layout, a LinearLayout root with ten required children: text
 * views, an async image, a picture frame, a button made of a layout, an image and a text, a plain
 * View, and a spinner. bind exposes the root twice, as rootView and as actionCardComponent, and
 * both refer to one object. bind looks up the ten children in a fixed order and throws a
 * NullPointerException with the resource name of the first missing one. inflate only produces the
 * root and hands it to bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentActionCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Set by bind to the same root view as rootView, taken from a cast of the root rather than from
   * a lookup.
   */
  @NonNull
  public final LinearLayout actionCardComponent;

  @NonNull
  public final CustomTextView actionEmoji;

  @NonNull
  public final AsyncImageView actionImage;

  @NonNull
  public final FrameLayout actionPictureLayout;

  @NonNull
  public final CustomTextView actionSubtitle;

  @NonNull
  public final CustomTextView actionTitle;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final CustomTextView buttonText;

  /**
   * Typed as plain View, so a view of any class with the id line satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final SpinnerView spinner;

  /**
   * When the binding is built by bind, the first two arguments are the same LinearLayout. The
   * constructor itself does not require this.
   */
  public ComponentActionCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionCardComponent, @NonNull CustomTextView actionEmoji,
      @NonNull AsyncImageView actionImage, @NonNull FrameLayout actionPictureLayout,
      @NonNull CustomTextView actionSubtitle, @NonNull CustomTextView actionTitle,
      @NonNull ImageView buttonImage, @NonNull RelativeLayout buttonLayout,
      @NonNull CustomTextView buttonText, @NonNull View line, @NonNull SpinnerView spinner) {
    this.rootView = rootView;
    this.actionCardComponent = actionCardComponent;
    this.actionEmoji = actionEmoji;
    this.actionImage = actionImage;
    this.actionPictureLayout = actionPictureLayout;
    this.actionSubtitle = actionSubtitle;
    this.actionTitle = actionTitle;
    this.buttonImage = buttonImage;
    this.buttonLayout = buttonLayout;
    this.buttonText = buttonText;
    this.line = line;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentActionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. The root is added to parent afterwards,
   * and only when attachToParent is true, which then needs parent to be non-null.
   */
  @NonNull
  public static ComponentActionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_action_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast before any lookup, so a root that is not a LinearLayout throws
   * ClassCastException even when every child exists.
   */
  @NonNull
  public static ComponentActionCardBinding bind(@NonNull View rootView) {
    // The root view itself is the action card component.
    LinearLayout actionCardComponent = (LinearLayout) rootView;

    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checks run in alphabetical order of id name, from action_emoji to spinner, and the first
      // missing one is the one reported.
      id = R.id.action_emoji;
      CustomTextView actionEmoji = ViewBindings.findChildViewById(rootView, id);
      if (actionEmoji == null) {
        break missingId;
      }

      id = R.id.action_image;
      AsyncImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }

      id = R.id.action_picture_layout;
      FrameLayout actionPictureLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionPictureLayout == null) {
        break missingId;
      }

      id = R.id.action_subtitle;
      CustomTextView actionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (actionSubtitle == null) {
        break missingId;
      }

      id = R.id.action_title;
      CustomTextView actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      id = R.id.button_image;
      ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.button_layout;
      RelativeLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.button_text;
      CustomTextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // If every earlier child is present and no view has the id line, the exception names the
      // id/line resource and spinner is never checked.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // rootView is cast again here. It is the same object that is already held as
      // actionCardComponent.
      return new ComponentActionCardBinding((LinearLayout) rootView, actionCardComponent,
          actionEmoji, actionImage, actionPictureLayout, actionSubtitle, actionTitle, buttonImage,
          buttonLayout, buttonText, line, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
