/*
 * Binds the main layout: a DrawerLayout root that holds the activity fragment container, a debug
 * text view and the drawer fragment container. bind looks up each child in a fixed order inside a
 * labeled block. The first child that is not found breaks out of the block, and its id is turned
 * into a resource name for the exception message.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final FrameLayout activityFragmentContainer;

  @NonNull
  public final CustomTextView debugView;

  @NonNull
  public final FrameLayout drawerFragmentContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  public ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout activityFragmentContainer, @NonNull CustomTextView debugView,
      @NonNull FrameLayout drawerFragmentContainer, @NonNull DrawerLayout drawerLayout) {
    this.rootView = rootView;
    this.activityFragmentContainer = activityFragmentContainer;
    this.debugView = debugView;
    this.drawerFragmentContainer = drawerFragmentContainer;
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it identifies the view that was
    // missing.
    int id;
    missingId: {
      // Order matters: if both this view and debug_view are absent, only this id is reported.
      id = R.id.activity_fragment_container;
      FrameLayout activityFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityFragmentContainer == null) {
        break missingId;
      }

      id = R.id.debug_view;
      CustomTextView debugView = ViewBindings.findChildViewById(rootView, id);
      if (debugView == null) {
        break missingId;
      }

      id = R.id.drawer_fragment_container;
      FrameLayout drawerFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerFragmentContainer == null) {
        break missingId;
      }

      // The root also serves as the drawer layout, so rootView and drawerLayout are the same
      // object.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      return new ActivityMainBinding((DrawerLayout) rootView, activityFragmentContainer, debugView,
          drawerFragmentContainer, drawerLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
