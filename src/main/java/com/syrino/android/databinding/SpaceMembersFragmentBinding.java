/*
 * Gives typed access to the views of the space_members_fragment layout. Both inflate overloads
 * build the view tree and hand its root to bind. bind finds four required children in a fixed
 * order, wraps the top bar child in a ComponentTitleBinding, and passes them all to the
 * constructor, which only stores them.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syrino.android.R;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.LegacyNoSwipeViewPager;

public final class SpaceMembersFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BadgeView basicFilterBadge;

  @NonNull
  public final FloatingActionButton floatingActionButton;

  @NonNull
  public final ComponentTitleBinding topBarLayout;

  @NonNull
  public final LegacyNoSwipeViewPager viewpager;

  public SpaceMembersFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull BadgeView basicFilterBadge, @NonNull FloatingActionButton floatingActionButton,
      @NonNull ComponentTitleBinding topBarLayout, @NonNull LegacyNoSwipeViewPager viewpager) {
    this.rootView = rootView;
    this.basicFilterBadge = basicFilterBadge;
    this.floatingActionButton = floatingActionButton;
    this.topBarLayout = topBarLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpaceMembersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpaceMembersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach forced false lets parent supply layout parameters
    // without adding the view. Attaching is done by hand below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.space_members_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpaceMembersFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID to report.
    int id;
    // Any break skips the return, so only the first missing view, in lookup order, is reported.
    missingId: {
      id = R.id.basic_filter_badge;
      BadgeView basicFilterBadge = ViewBindings.findChildViewById(rootView, id);
      if (basicFilterBadge == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.top_bar_layout;
      View topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }
      // This nested binding, not the raw view, goes into the constructor call.
      ComponentTitleBinding binding_topBarLayout = ComponentTitleBinding.bind(topBarLayout);

      id = R.id.viewpager;
      LegacyNoSwipeViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds; a root of another type throws
      // ClassCastException here.
      return new SpaceMembersFragmentBinding((RelativeLayout) rootView, basicFilterBadge,
          floatingActionButton, binding_topBarLayout, viewpager);
    }
    // Example: if basic_filter_badge is found but floating_action_button is absent, id still holds
    // R.id.floating_action_button. The message then ends in its full resource name, of the form
    // package:id/floating_action_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
