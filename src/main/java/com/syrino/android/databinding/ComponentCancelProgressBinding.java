/*
 * Binds the component_cancel_progress layout, a ConstraintLayout root with three TextViews, to
 * typed fields. inflate builds the tree and calls bind. bind looks up action, label and rightArrow
 * in that order and throws a NullPointerException naming the first id not found. A returned
 * binding holds a found view in every field.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;

public final class ComponentCancelProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView label;

  /**
   * Its resource id is written rightArrow, unlike the underscored ids used elsewhere, and bind
   * looks it up exactly by that name.
   */
  @NonNull
  public final TextView rightArrow;

  public ComponentCancelProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView action, @NonNull TextView label, @NonNull TextView rightArrow) {
    this.rootView = rootView;
    this.action = action;
    this.label = label;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCancelProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCancelProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only shapes the layout params, and the addView below
    // attaches when requested.
    View root = inflater.inflate(R.layout.component_cancel_progress, parent, false);
    // attachToParent true requires a non-null parent, or this branch throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCancelProgressBinding bind(@NonNull View rootView) {
    int id;
    // For example, a layout with action present but no label breaks at label, so rightArrow is
    // never looked up and the message names label.
    missingId: {
      TextView action = ViewBindings.findChildViewById(rootView, R.id.action);
      if (action == null) {
        id = R.id.action;
        break missingId;
      }

      TextView label = ViewBindings.findChildViewById(rootView, R.id.label);
      if (label == null) {
        id = R.id.label;
        break missingId;
      }

      TextView rightArrow = ViewBindings.findChildViewById(rootView, R.id.rightArrow);
      if (rightArrow == null) {
        id = R.id.rightArrow;
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException for any other root type.
      return new ComponentCancelProgressBinding((ConstraintLayout) rootView, action, label,
          rightArrow);
    }
    // Reached only by a break; id then holds the first missing view's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
