/*
 * Gives typed access to the views of the component_link layout: two edge views, a left image, a
 * right icon, a spinner, and title and subtitle texts. Both inflate overloads build the view tree
 * and pass its root to bind. bind finds each child by id and hands them all to the constructor,
 * and it can also be called directly on a tree inflated elsewhere. A finished binding never
 * changes, and every field is non-null because bind throws rather than return a partial binding.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentLinkBinding implements ViewBinding {
  /**
   * The layout's top-level view, also returned by getRoot; bind casts whatever root it receives to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View leftEdge;

  @NonNull
  public final AsyncCircularImageView leftImage;

  @NonNull
  public final View rightEdge;

  @NonNull
  public final IconView rightIcon;

  @NonNull
  public final SpinnerView spinner;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomTextView titleText;

  public ComponentLinkBinding(@NonNull ConstraintLayout rootView, @NonNull View leftEdge,
      @NonNull AsyncCircularImageView leftImage, @NonNull View rightEdge,
      @NonNull IconView rightIcon, @NonNull SpinnerView spinner, @NonNull CustomTextView subtitleText,
      @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.leftEdge = leftEdge;
    this.leftImage = leftImage;
    this.rightEdge = rightEdge;
    this.rightIcon = rightIcon;
    this.spinner = spinner;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the root gets no layout params from any container
    // until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root from it. With false,
    // the call returns the inflated root rather than the parent, which is the view bind must
    // receive.
    View root = inflater.inflate(R.layout.component_link, parent, false);
    // When attaching, the root is added as the parent's last child, before its children are bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentLinkBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, so when several children are absent the earliest is
      // reported. For example, with both spinner and title_text missing, the error names spinner
      // and title_text is never searched.
      id = R.id.left_edge;
      View leftEdge = ViewBindings.findChildViewById(rootView, id);
      if (leftEdge == null) {
        break missingId;
      }

      id = R.id.left_image;
      AsyncCircularImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.right_edge;
      View rightEdge = ViewBindings.findChildViewById(rootView, id);
      if (rightEdge == null) {
        break missingId;
      }

      id = R.id.right_icon;
      IconView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      CustomTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast runs only after all seven children were found, and it throws ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new ComponentLinkBinding((ConstraintLayout) rootView, leftEdge, leftImage, rightEdge,
          rightIcon, spinner, subtitleText, titleText);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message shows which id the layout file lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
