/*
 * Holds typed references to the sixteen views of the menu item layout, including two constraint
 * barriers and a pulsing coachmark container. inflate builds component_menu_item, optionally adds
 * it to a parent, and passes the root to bind. bind checks fifteen child ids in a fixed order and
 * casts the root to ConstraintLayout. A binding exists only when every one of those ids was found.
 * On the first missing id, bind throws with that id's resource name.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.IndicatorView;
import com.syrino.android.ui.views.SpinnerView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class ComponentMenuItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as PulsatorLayout from the pulsator4droid library, so the layout must declare that view
   * class for this id.
   */
  @NonNull
  public final PulsatorLayout coachmark;

  /**
   * Typed as a plain View, so callers reach it only through View methods.
   */
  @NonNull
  public final View fadeOut;

  @NonNull
  public final AsyncCircularImageView leftAvatar;

  @NonNull
  public final IconView leftIcon;

  @NonNull
  public final IndicatorView leftIndicator;

  @NonNull
  public final Space leftSpacer;

  @NonNull
  public final BadgeView rightBadge;

  /**
   * Typed as a plain View rather than a BadgeView, so it can be handled separately from
   * rightBadge.
   */
  @NonNull
  public final View rightBadgeClickGrabber;

  @NonNull
  public final IndicatorView rightIndicator;

  @NonNull
  public final Space rightSpacer;

  @NonNull
  public final View selectionBar;

  @NonNull
  public final SpinnerView spinner;

  @NonNull
  public final CustomTextView title;

  /**
   * ConstraintLayout Barrier helpers are looked up and required like ordinary children, so
   * removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier titleLeftBarrier;

  @NonNull
  public final Barrier titleRightBarrier;

  /**
   * Sixteen views are stored without checks; bind is the path that ensures each argument was found
   * under the root.
   */
  public ComponentMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull PulsatorLayout coachmark, @NonNull View fadeOut,
      @NonNull AsyncCircularImageView leftAvatar, @NonNull IconView leftIcon,
      @NonNull IndicatorView leftIndicator, @NonNull Space leftSpacer,
      @NonNull BadgeView rightBadge, @NonNull View rightBadgeClickGrabber,
      @NonNull IndicatorView rightIndicator, @NonNull Space rightSpacer,
      @NonNull View selectionBar, @NonNull SpinnerView spinner, @NonNull CustomTextView title,
      @NonNull Barrier titleLeftBarrier, @NonNull Barrier titleRightBarrier) {
    this.rootView = rootView;
    this.coachmark = coachmark;
    this.fadeOut = fadeOut;
    this.leftAvatar = leftAvatar;
    this.leftIcon = leftIcon;
    this.leftIndicator = leftIndicator;
    this.leftSpacer = leftSpacer;
    this.rightBadge = rightBadge;
    this.rightBadgeClickGrabber = rightBadgeClickGrabber;
    this.rightIndicator = rightIndicator;
    this.rightSpacer = rightSpacer;
    this.selectionBar = selectionBar;
    this.spinner = spinner;
    this.title = title;
    this.titleLeftBarrier = titleLeftBarrier;
    this.titleRightBarrier = titleRightBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, leaving the caller to place the returned root in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the call returns the layout root. Parent, when given,
    // only supplies layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.component_menu_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    // Runs after any attaching, so a bind failure leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ComponentMenuItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each of the fifteen lookups sets id first. Breaking out of this block skips the return and
    // leaves id on the view that was missing.
    missingId: {
      id = R.id.coachmark;
      PulsatorLayout coachmark = ViewBindings.findChildViewById(rootView, id);
      if (coachmark == null) {
        break missingId;
      }

      id = R.id.fade_out;
      View fadeOut = ViewBindings.findChildViewById(rootView, id);
      if (fadeOut == null) {
        break missingId;
      }

      // The avatar must be an AsyncCircularImageView; the assignment casts whatever view carries
      // this id.
      id = R.id.left_avatar;
      AsyncCircularImageView leftAvatar = ViewBindings.findChildViewById(rootView, id);
      if (leftAvatar == null) {
        break missingId;
      }

      id = R.id.left_icon;
      IconView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.left_indicator;
      IndicatorView leftIndicator = ViewBindings.findChildViewById(rootView, id);
      if (leftIndicator == null) {
        break missingId;
      }

      id = R.id.left_spacer;
      Space leftSpacer = ViewBindings.findChildViewById(rootView, id);
      if (leftSpacer == null) {
        break missingId;
      }

      id = R.id.right_badge;
      BadgeView rightBadge = ViewBindings.findChildViewById(rootView, id);
      if (rightBadge == null) {
        break missingId;
      }

      id = R.id.right_badge_click_grabber;
      View rightBadgeClickGrabber = ViewBindings.findChildViewById(rootView, id);
      if (rightBadgeClickGrabber == null) {
        break missingId;
      }

      id = R.id.right_indicator;
      IndicatorView rightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rightIndicator == null) {
        break missingId;
      }

      id = R.id.right_spacer;
      Space rightSpacer = ViewBindings.findChildViewById(rootView, id);
      if (rightSpacer == null) {
        break missingId;
      }

      id = R.id.selection_bar;
      View selectionBar = ViewBindings.findChildViewById(rootView, id);
      if (selectionBar == null) {
        break missingId;
      }

      id = R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // R.id.title is also used by the membership status step layout. The search runs only under
      // this rootView, so the two layouts do not clash.
      id = R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_left_barrier;
      Barrier titleLeftBarrier = ViewBindings.findChildViewById(rootView, id);
      if (titleLeftBarrier == null) {
        break missingId;
      }

      id = R.id.title_right_barrier;
      Barrier titleRightBarrier = ViewBindings.findChildViewById(rootView, id);
      if (titleRightBarrier == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null. The root cast here throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ComponentMenuItemBinding((ConstraintLayout) rootView, coachmark, fadeOut,
          leftAvatar, leftIcon, leftIndicator, leftSpacer, rightBadge, rightBadgeClickGrabber,
          rightIndicator, rightSpacer, selectionBar, spinner, title, titleLeftBarrier,
          titleRightBarrier);
    }
    // Example: if right_spacer is absent, the eight earlier lookups passed and id was set to
    // R.id.right_spacer, so the message names right_spacer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
