/*
 * Binds the course progress card layout: nineteen child views found by id, plus the root
 * LinearLayout, which is stored twice, as rootView and as courseProgressComponent. The inflate
 * overloads inflate the card and hand its root to bind. bind walks the ids in a fixed order and
 * either builds the binding with every reference set or throws for the first id absent from the
 * tree. The references are final, so if a child view is later replaced in the tree, the binding
 * still points at the old one.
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
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomButton;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentCourseProgressCardBinding implements ViewBinding {
  /**
   * The same LinearLayout object as courseProgressComponent; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomButton actionButton;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final LinearLayout childrenContainer;

  /**
   * Typed as plain View, so the layout may use any view class here without a cast failing in bind;
   * the same holds for divider and percentagePie.
   */
  @NonNull
  public final View childrenDivider;

  @NonNull
  public final AsyncRoundedImageView contentImage;

  @NonNull
  public final FrameLayout contentImageLayout;

  @NonNull
  public final CustomTextView contextText;

  @NonNull
  public final LinearLayout courseProgressComponent;

  @NonNull
  public final View divider;

  @NonNull
  public final CustomTextView emptyText;

  @NonNull
  public final ImageView expanderIcon;

  @NonNull
  public final LinearLayout expanderLayout;

  @NonNull
  public final CustomTextView expanderText;

  @NonNull
  public final View percentagePie;

  @NonNull
  public final CustomTextView percentageText;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final SpinnerView spinner;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Stores the references as given, with no null checks; bind is the path that ensures each one is
   * present.
   */
  public ComponentCourseProgressCardBinding(@NonNull LinearLayout rootView,
      @NonNull CustomButton actionButton, @NonNull RelativeLayout bottomLayout,
      @NonNull LinearLayout childrenContainer, @NonNull View childrenDivider,
      @NonNull AsyncRoundedImageView contentImage,
      @NonNull FrameLayout contentImageLayout, @NonNull CustomTextView contextText,
      @NonNull LinearLayout courseProgressComponent, @NonNull View divider,
      @NonNull CustomTextView emptyText, @NonNull ImageView expanderIcon,
      @NonNull LinearLayout expanderLayout, @NonNull CustomTextView expanderText,
      @NonNull View percentagePie, @NonNull CustomTextView percentageText,
      @NonNull ImageView playIcon, @NonNull SpinnerView spinner,
      @NonNull CustomTextView subtitleText, @NonNull CustomTextView titleText,
      @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.bottomLayout = bottomLayout;
    this.childrenContainer = childrenContainer;
    this.childrenDivider = childrenDivider;
    this.contentImage = contentImage;
    this.contentImageLayout = contentImageLayout;
    this.contextText = contextText;
    this.courseProgressComponent = courseProgressComponent;
    this.divider = divider;
    this.emptyText = emptyText;
    this.expanderIcon = expanderIcon;
    this.expanderLayout = expanderLayout;
    this.expanderText = expanderText;
    this.percentagePie = percentagePie;
    this.percentageText = percentageText;
    this.playIcon = playIcon;
    this.spinner = spinner;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.topLayout = topLayout;
  }

  /**
   * Returns the card's outermost view, the one to add to a parent when the card was inflated
   * without attaching.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout params until it is added
   * somewhere.
   */
  @NonNull
  public static ComponentCourseProgressCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCourseProgressCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the card's own root, which is what bind expects; parent, if
    // given, only supplies layout params, and attachToParent true with a null parent throws in
    // addView.
    View root = inflater.inflate(R.layout.component_course_progress_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a missing id throws only once the view is already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static ComponentCourseProgressCardBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // A lookup that returns null breaks here, skipping the return, so execution reaches the throw
    // with id naming the view that was missing.
    missingId: {
      id = R.id.action_button;
      // Each cast assumes the layout declares that view class; a mismatched type throws
      // ClassCastException rather than the missing-view error.
      CustomButton actionButton = (CustomButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.children_container;
      LinearLayout childrenContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (childrenContainer == null) {
        break missingId;
      }

      id = R.id.children_divider;
      // No cast here, so any view with this id is accepted.
      View childrenDivider = ViewBindings.findChildViewById(rootView, id);
      if (childrenDivider == null) {
        break missingId;
      }

      id = R.id.content_image;
      AsyncRoundedImageView contentImage =
          (AsyncRoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.content_image_layout;
      FrameLayout contentImageLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentImageLayout == null) {
        break missingId;
      }

      id = R.id.context_text;
      CustomTextView contextText = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (contextText == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so this step cannot hit the missing-view error;
      // a root that is not a LinearLayout throws ClassCastException.
      LinearLayout courseProgressComponent = (LinearLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty_text;
      CustomTextView emptyText = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.expander_icon;
      ImageView expanderIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (expanderIcon == null) {
        break missingId;
      }

      id = R.id.expander_layout;
      LinearLayout expanderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (expanderLayout == null) {
        break missingId;
      }

      id = R.id.expander_text;
      CustomTextView expanderText = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (expanderText == null) {
        break missingId;
      }

      id = R.id.percentage_pie;
      View percentagePie = ViewBindings.findChildViewById(rootView, id);
      if (percentagePie == null) {
        break missingId;
      }

      id = R.id.percentage_text;
      CustomTextView percentageText = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (percentageText == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so only the first missing id is reported; with both spinner
      // and title_text absent, the message names spinner.
      id = R.id.spinner;
      SpinnerView spinner = (SpinnerView) ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      CustomTextView subtitleText = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      CustomTextView titleText = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; the root is passed twice, as
      // rootView and again as courseProgressComponent.
      return new ComponentCourseProgressCardBinding((LinearLayout) rootView, actionButton,
          bottomLayout, childrenContainer, childrenDivider, contentImage, contentImageLayout,
          contextText, courseProgressComponent, divider, emptyText, expanderIcon, expanderLayout,
          expanderText, percentagePie, percentageText, playIcon, spinner, subtitleText, titleText,
          topLayout);
    }
    // getResourceName yields the package-qualified name, so a missing top_layout ends the message
    // with :id/top_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
