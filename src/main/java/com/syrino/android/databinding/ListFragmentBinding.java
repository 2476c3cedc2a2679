/*
 * Binds the list_fragment layout: a ConstraintLayout root with a badge, a divider, a floating
 * action button, a view pager and a title subtree. inflate creates the tree and calls bind. bind
 * looks up the five children in order and throws NullPointerException at the first missing one.
 * The title subtree is not stored as a raw view. Its view is handed to ComponentTitleBinding.bind,
 * so titleLayout holds a nested binding for that part of the layout.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syrino.android.R;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.LegacyNoSwipeViewPager;

public final class ListFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BadgeView basicFilterBadge;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final LegacyNoSwipeViewPager noSwipeTabPager;

  /**
   * Holds the binding that ComponentTitleBinding.bind returns for the title_layout view, not the
   * view itself.
   */
  @NonNull
  public final ComponentTitleBinding titleLayout;

  public ListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BadgeView basicFilterBadge, @NonNull View divider,
      @NonNull FloatingActionButton floatingActionButton,
      @NonNull LegacyNoSwipeViewPager noSwipeTabPager, @NonNull ComponentTitleBinding titleLayout) {
    this.rootView = rootView;
    this.basicFilterBadge = basicFilterBadge;
    this.divider = divider;
    this.floatingActionButton = floatingActionButton;
    this.noSwipeTabPager = noSwipeTabPager;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. parent, if given, only
    // supplies LayoutParams, and attaching below needs it non-null.
    View root = inflater.inflate(R.layout.list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.basic_filter_badge;
      BadgeView basicFilterBadge = ViewBindings.findChildViewById(rootView, id);
      if (basicFilterBadge == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.no_swipe_tab_pager;
      LegacyNoSwipeViewPager noSwipeTabPager = ViewBindings.findChildViewById(rootView, id);
      if (noSwipeTabPager == null) {
        break missingId;
      }

      // title_layout is checked for presence like the other children before it is bound. Its id is
      // therefore what the message reports if it is absent.
      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Runs only after title_layout was found, so the nested bind always receives a non-null
      // view.
      ComponentTitleBinding binding_titleLayout = ComponentTitleBinding.bind(titleLayout);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ListFragmentBinding((ConstraintLayout) rootView, basicFilterBadge, divider,
          floatingActionButton, noSwipeTabPager, binding_titleLayout);
    }
    // Reached only through a break, with id naming the first absent child in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
