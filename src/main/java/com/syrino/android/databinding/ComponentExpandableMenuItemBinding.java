/*
 * Gives typed access to the seventeen child views of the expandable menu item layout and to its
 * ConstraintLayout root. The inflate overloads turn the layout resource into views and pass the
 * root to bind. bind finds each child by id, stops at the first one not present, and throws a
 * NullPointerException that names it by resource name. A returned binding therefore has a non-null
 * reference in every final field. Besides widgets, the fields include constraint Barrier helpers,
 * Space views, plain View elements and a PulsatorLayout, each required in the same way.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.IndicatorView;
import com.syrino.android.ui.views.SpinnerView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class ComponentExpandableMenuItemBinding implements ViewBinding {
  /**
   * The card root; bind gets it by casting the view passed in, and getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IndicatorView actionActivityIndicator;

  @NonNull
  public final CustomTextView actionActivityText;

  @NonNull
  public final IconView actionIcon;

  @NonNull
  public final SpinnerView actionSpinner;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final LinearLayout childrenContainer;

  /**
   * Typed as PulsatorLayout from the pulsator4droid library, so the layout must declare that class
   * under this id or bind throws ClassCastException.
   */
  @NonNull
  public final PulsatorLayout coachmark;

  /**
   * Only a plain View, so code that needs more than generic View operations must cast it.
   */
  @NonNull
  public final View fadeOut;

  @NonNull
  public final AsyncCircularImageView hintAvatar;

  @NonNull
  public final IconView hintIcon;

  @NonNull
  public final IndicatorView hintIconIndicator;

  @NonNull
  public final Space leftSpacer;

  @NonNull
  public final Space rightSpacer;

  @NonNull
  public final View selectionBar;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final Barrier titleLeftBarrier;

  @NonNull
  public final Barrier titleRightBarrier;

  /**
   * Takes eighteen views in field order with no checks of its own. bind passes them in the same
   * order, so adding a view means changing the fields, the parameters, the assignments and the
   * bind call together.
   */
  public ComponentExpandableMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull IndicatorView actionActivityIndicator, @NonNull CustomTextView actionActivityText,
      @NonNull IconView actionIcon, @NonNull SpinnerView actionSpinner,
      @NonNull Barrier bottomBarrier, @NonNull LinearLayout childrenContainer,
      @NonNull PulsatorLayout coachmark, @NonNull View fadeOut,
      @NonNull AsyncCircularImageView hintAvatar, @NonNull IconView hintIcon,
      @NonNull IndicatorView hintIconIndicator, @NonNull Space leftSpacer,
      @NonNull Space rightSpacer, @NonNull View selectionBar, @NonNull CustomTextView title,
      @NonNull Barrier titleLeftBarrier, @NonNull Barrier titleRightBarrier) {
    this.rootView = rootView;
    this.actionActivityIndicator = actionActivityIndicator;
    this.actionActivityText = actionActivityText;
    this.actionIcon = actionIcon;
    this.actionSpinner = actionSpinner;
    this.bottomBarrier = bottomBarrier;
    this.childrenContainer = childrenContainer;
    this.coachmark = coachmark;
    this.fadeOut = fadeOut;
    this.hintAvatar = hintAvatar;
    this.hintIcon = hintIcon;
    this.hintIconIndicator = hintIconIndicator;
    this.leftSpacer = leftSpacer;
    this.rightSpacer = rightSpacer;
    this.selectionBar = selectionBar;
    this.title = title;
    this.titleLeftBarrier = titleLeftBarrier;
    this.titleRightBarrier = titleRightBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Covariant override: callers get the ConstraintLayout type without a cast.
    return rootView;
  }

  @NonNull
  public static ComponentExpandableMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentExpandableMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params here; the addView below attaches the root
    // when asked.
    View root = inflater.inflate(R.layout.component_expandable_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentExpandableMenuItemBinding bind(@NonNull View rootView) {
    // Set before every search, so the error path below knows which lookup failed.
    int id;
    // The labeled block exits early on the first null; its only normal exit is the return at its
    // end.
    missingId: {
      // Lookups follow alphabetical field order. That order only decides which id is reported when
      // several views are absent. For example, if both hint_icon and title are missing, the
      // message names hint_icon.
      id = R.id.action_activity_indicator;
      IndicatorView actionActivityIndicator = ViewBindings.findChildViewById(rootView, id);
      if (actionActivityIndicator == null) {
        break missingId;
      }

      id = R.id.action_activity_text;
      CustomTextView actionActivityText = ViewBindings.findChildViewById(rootView, id);
      if (actionActivityText == null) {
        break missingId;
      }

      id = R.id.action_icon;
      IconView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.action_spinner;
      SpinnerView actionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (actionSpinner == null) {
        break missingId;
      }

      // Barrier helpers are found like any other view and are just as required; a layout without
      // them makes bind throw.
      id = R.id.bottom_barrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.children_container;
      LinearLayout childrenContainer = ViewBindings.findChildViewById(rootView, id);
      if (childrenContainer == null) {
        break missingId;
      }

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

      id = R.id.hint_avatar;
      AsyncCircularImageView hintAvatar = ViewBindings.findChildViewById(rootView, id);
      if (hintAvatar == null) {
        break missingId;
      }

      id = R.id.hint_icon;
      IconView hintIcon = ViewBindings.findChildViewById(rootView, id);
      if (hintIcon == null) {
        break missingId;
      }

      id = R.id.hint_icon_indicator;
      IndicatorView hintIconIndicator = ViewBindings.findChildViewById(rootView, id);
      if (hintIconIndicator == null) {
        break missingId;
      }

      // Space views are required as well, even though they draw nothing.
      id = R.id.left_spacer;
      Space leftSpacer = ViewBindings.findChildViewById(rootView, id);
      if (leftSpacer == null) {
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

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new ComponentExpandableMenuItemBinding((ConstraintLayout) rootView,
          actionActivityIndicator, actionActivityText, actionIcon, actionSpinner, bottomBarrier,
          childrenContainer, coachmark, fadeOut, hintAvatar, hintIcon, hintIconIndicator, leftSpacer,
          rightSpacer, selectionBar, title, titleLeftBarrier, titleRightBarrier);
    }
    // Turns the id of the failed lookup into its package:type/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
