/*
 * Holds typed references to the six child views of the membership status step layout. inflate
 * builds component_membership_status_step, optionally adds it to a parent, and calls bind. bind
 * finds dot, exclaim, exclaim_back, status, subtitle and title in order, casting the root to
 * ConstraintLayout. The first id that cannot be found ends the bind with an exception naming it.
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
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentMembershipStatusStepBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IconView dot;

  @NonNull
  public final IconView exclaim;

  @NonNull
  public final IconView exclaimBack;

  /**
   * A Material LinearProgressIndicator, so progress is set through that widget's API rather than
   * through a custom view.
   */
  @NonNull
  public final LinearProgressIndicator status;

  @NonNull
  public final CustomTextView subtitle;

  @NonNull
  public final CustomTextView title;

  /**
   * Takes views already found elsewhere and stores them as they are; bind is the path that checks
   * each one is non-null.
   */
  public ComponentMembershipStatusStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconView dot, @NonNull IconView exclaim, @NonNull IconView exclaimBack,
      @NonNull LinearProgressIndicator status, @NonNull CustomTextView subtitle,
      @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.dot = dot;
    this.exclaim = exclaim;
    this.exclaimBack = exclaimBack;
    this.status = status;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMembershipStatusStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMembershipStatusStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root; parent only supplies
    // layout params, and attaching happens by hand when requested.
    View root = inflater.inflate(R.layout.component_membership_status_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMembershipStatusStepBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every lookup below sets id before searching, so breaking out of this block leaves id equal
    // to the first missing resource.
    missingId: {
      id = R.id.dot;
      IconView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.exclaim;
      IconView exclaim = ViewBindings.findChildViewById(rootView, id);
      if (exclaim == null) {
        break missingId;
      }

      id = R.id.exclaim_back;
      IconView exclaimBack = ViewBindings.findChildViewById(rootView, id);
      if (exclaimBack == null) {
        break missingId;
      }

      id = R.id.status;
      // The status view must be a LinearProgressIndicator; the assignment casts whatever view
      // carries this id.
      LinearProgressIndicator status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.subtitle;
      CustomTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. A root that is not a ConstraintLayout fails
      // here with ClassCastException instead.
      return new ComponentMembershipStatusStepBinding((ConstraintLayout) rootView, dot, exclaim,
          exclaimBack, status, subtitle, title);
    }
    // Example: if exclaim_back is missing, dot and exclaim were already found, and the message
    // names exclaim_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
