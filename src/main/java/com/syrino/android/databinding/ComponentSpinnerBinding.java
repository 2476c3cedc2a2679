/*
 * Binds the component_spinner layout, a FrameLayout wrapping one SpinnerView. inflate builds the
 * tree and optionally adds it to a parent before calling bind. bind finds the spinner by id and
 * either returns a binding holding root and spinner or throws naming the missing id.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentSpinnerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SpinnerView spinner;

  /**
   * Stores the views as given, with no checks; bind is the path that guarantees both are present.
   */
  public ComponentSpinnerBinding(@NonNull FrameLayout rootView, @NonNull SpinnerView spinner) {
    this.rootView = rootView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the FrameLayout root itself, which bind needs;
    // addView below attaches it when asked.
    View root = inflater.inflate(R.layout.component_spinner, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSpinnerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.spinner;
      // The only required child; if it is absent the id stays R.id.spinner and the error names it.
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ComponentSpinnerBinding((FrameLayout) rootView, spinner);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
