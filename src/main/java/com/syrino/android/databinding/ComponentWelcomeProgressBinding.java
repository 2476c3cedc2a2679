/*
 * Binds the component_welcome_progress layout: a ConstraintLayout root with a ButtonView, a
 * Material LinearProgressIndicator and a CustomTextView label. The inflate overloads create the
 * tree and hand the root to bind. bind first casts the root, then resolves view_list_button,
 * welcome_progress_bar and welcome_progress_label in that order. The first missing id ends binding
 * with a NullPointerException carrying its resource name; otherwise each view is kept in a final
 * field for the caller.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.syrino.android.R;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentWelcomeProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Alias of rootView: bind fills it with a cast of the root, not with a child lookup.
   */
  @NonNull
  public final ConstraintLayout pollChoiceComponent;

  @NonNull
  public final ButtonView viewListButton;

  @NonNull
  public final LinearProgressIndicator welcomeProgressBar;

  @NonNull
  public final CustomTextView welcomeProgressLabel;

  public ComponentWelcomeProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout pollChoiceComponent, @NonNull ButtonView viewListButton,
      @NonNull LinearProgressIndicator welcomeProgressBar,
      @NonNull CustomTextView welcomeProgressLabel) {
    this.rootView = rootView;
    this.pollChoiceComponent = pollChoiceComponent;
    this.viewListButton = viewListButton;
    this.welcomeProgressBar = welcomeProgressBar;
    this.welcomeProgressLabel = welcomeProgressLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentWelcomeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentWelcomeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only and attaching happens below, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.component_welcome_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentWelcomeProgressBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of the wrong type throws ClassCastException even
    // when all three children exist.
    ConstraintLayout pollChoiceComponent = (ConstraintLayout) rootView;

    int id = R.id.view_list_button;
    ButtonView viewListButton = ViewBindings.findChildViewById(rootView, id);
    if (viewListButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }
    id = R.id.welcome_progress_bar;
    // findChildViewById is generic, so its result is assigned to LinearProgressIndicator without a
    // written cast; a view of another type under this id fails at this assignment with
    // ClassCastException.
    LinearProgressIndicator welcomeProgressBar = ViewBindings.findChildViewById(rootView, id);
    if (welcomeProgressBar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }
    id = R.id.welcome_progress_label;
    CustomTextView welcomeProgressLabel = ViewBindings.findChildViewById(rootView, id);
    if (welcomeProgressLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }

    return new ComponentWelcomeProgressBinding((ConstraintLayout) rootView, pollChoiceComponent,
        viewListButton, welcomeProgressBar, welcomeProgressLabel);
  }
}
