/*
 * Binds the RSVP layout, whose LinearLayout root holds three ButtonView children, to typed final
 * fields. The inflate methods inflate the layout and hand the root to bind. bind looks up the
 * three buttons by id and throws a NullPointerException that names the first absent one.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.ButtonView;

public final class ComponentEventRsvpBinding implements ViewBinding {
  /**
   * rootView and componentEventRsvp refer to the same LinearLayout, because bind assigns both from
   * the one root argument.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout componentEventRsvp;

  @NonNull
  public final ButtonView rsvpMaybeButton;

  @NonNull
  public final ButtonView rsvpNoButton;

  @NonNull
  public final ButtonView rsvpYesButton;

  public ComponentEventRsvpBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout componentEventRsvp, @NonNull ButtonView rsvpMaybeButton,
      @NonNull ButtonView rsvpNoButton, @NonNull ButtonView rsvpYesButton) {
    this.rootView = rootView;
    this.componentEventRsvp = componentEventRsvp;
    this.rsvpMaybeButton = rsvpMaybeButton;
    this.rsvpNoButton = rsvpNoButton;
    this.rsvpYesButton = rsvpYesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentEventRsvpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEventRsvpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout params; the addView below performs any
    // attach.
    View root = inflater.inflate(R.layout.component_event_rsvp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEventRsvpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as this view, so it needs no lookup or null check. A root that is
      // not a LinearLayout fails here with ClassCastException before any button is searched.
      LinearLayout componentEventRsvp = (LinearLayout) rootView;

      // Buttons are looked up in the order maybe, no, yes. The first one missing decides which id
      // the error message shows.
      id = R.id.rsvp_maybe_button;
      ButtonView rsvpMaybeButton = ViewBindings.findChildViewById(rootView, id);
      if (rsvpMaybeButton == null) {
        break missingId;
      }

      id = R.id.rsvp_no_button;
      ButtonView rsvpNoButton = ViewBindings.findChildViewById(rootView, id);
      if (rsvpNoButton == null) {
        break missingId;
      }

      id = R.id.rsvp_yes_button;
      ButtonView rsvpYesButton = ViewBindings.findChildViewById(rootView, id);
      if (rsvpYesButton == null) {
        break missingId;
      }

      return new ComponentEventRsvpBinding((LinearLayout) rootView, componentEventRsvp,
          rsvpMaybeButton, rsvpNoButton, rsvpYesButton);
    }
    // Reached only by a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
