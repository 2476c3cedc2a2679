/*
 * Binds the component_welcome_detail layout: a ConstraintLayout root holding an IconView close
 * button and two CustomTextViews for title and subtitle. inflate produces the tree and passes the
 * root to bind. bind looks up close_button, welcome_subtitle and welcome_title in that order, and
 * throws a NullPointerException naming the first id it cannot find. The finished binding keeps a
 * reference to each looked-up view.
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
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentWelcomeDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IconView closeButton;

  /**
   * Not a child view: bind sets it to the root itself, so it is the same ConstraintLayout as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout pollChoiceComponent;

  @NonNull
  public final CustomTextView welcomeSubtitle;

  @NonNull
  public final CustomTextView welcomeTitle;

  /**
   * Parameter order differs from field order: closeButton comes last here but is assigned first,
   * so callers must pass arguments in this constructor's order.
   */
  public ComponentWelcomeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout pollChoiceComponent,
      @NonNull CustomTextView welcomeSubtitle, @NonNull CustomTextView welcomeTitle,
      @NonNull IconView closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.pollChoiceComponent = pollChoiceComponent;
    this.welcomeSubtitle = welcomeSubtitle;
    this.welcomeTitle = welcomeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentWelcomeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentWelcomeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_welcome_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentWelcomeDetailBinding bind(@NonNull View rootView) {
    int id = R.id.close_button;
    IconView closeButton = ViewBindings.findChildViewById(rootView, id);
    if (closeButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }
    // The root is cast between lookups, so a root that is not a ConstraintLayout throws
    // ClassCastException here, after close_button has already been found.
    ConstraintLayout pollChoiceComponent = (ConstraintLayout) rootView;

    id = R.id.welcome_subtitle;
    CustomTextView welcomeSubtitle = ViewBindings.findChildViewById(rootView, id);
    if (welcomeSubtitle == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }
    id = R.id.welcome_title;
    CustomTextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
    if (welcomeTitle == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    // Arguments follow the constructor's order, with closeButton last.
    return new ComponentWelcomeDetailBinding((ConstraintLayout) rootView, pollChoiceComponent,
        welcomeSubtitle, welcomeTitle, closeButton);
  }
}
