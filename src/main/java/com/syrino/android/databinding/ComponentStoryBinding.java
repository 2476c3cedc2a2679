/*
 * Binds the component_story layout, a ConstraintLayout root holding a PulsatorLayout called
 * coachmark, an icon and a text view. inflate builds the tree from the layout resource and
 * forwards it to bind. bind resolves the three children in a fixed order and stops at the first
 * one that is absent. The fields are final and set once in the constructor, so a binding always
 * refers to the same tree it was bound to.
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

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class ComponentStoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Comes from the pulsator4droid library rather than the app's own view package, so the layout
   * must use exactly that class for the lookup result to be assignable here.
   */
  @NonNull
  public final PulsatorLayout coachmark;

  @NonNull
  public final IconView icon;

  @NonNull
  public final CustomTextView textview;

  public ComponentStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull PulsatorLayout coachmark, @NonNull IconView icon, @NonNull CustomTextView textview) {
    this.rootView = rootView;
    this.coachmark = coachmark;
    this.icon = icon;
    this.textview = textview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the returned root has no parent yet, and the caller must add it to
    // a container itself.
    View root = inflater.inflate(R.layout.component_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentStoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run coachmark, icon, textview; if both icon and textview are absent, only icon is
    // reported because the break happens at the first failure.
    missingId: {
      id = R.id.coachmark;
      PulsatorLayout coachmark = ViewBindings.findChildViewById(rootView, id);
      if (coachmark == null) {
        break missingId;
      }

      id = R.id.icon;
      IconView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.textview;
      CustomTextView textview = ViewBindings.findChildViewById(rootView, id);
      if (textview == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // wrong root type would be.
      return new ComponentStoryBinding((ConstraintLayout) rootView, coachmark, icon, textview);
    }
    // The NullPointerException carries the resource name of the id held at the moment of the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
