/*
 * Binds a layout with a ConstraintLayout root and three text views, email, label and rightArrow,
 * each found by id. inflate creates the layout and always passes its root to bind, so both entry
 * points end in the same checks. bind looks the children up in that order and stops at the first
 * one absent, throwing with its resource name; only when all three are found does it build the
 * binding.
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

public final class ComponentSignedInAsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView rightArrow;

  /**
   * Plain assignments; the three TextViews are trusted as passed, and bind is what ensures they
   * were found.
   */
  public ComponentSignedInAsBinding(@NonNull ConstraintLayout root, @NonNull TextView email,
      @NonNull TextView label, @NonNull TextView rightArrow) {
    this.root = root;
    this.email = email;
    this.label = label;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ComponentSignedInAsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSignedInAsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here but is never attached to by the inflater; attaching
    // happens below only when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.component_signed_in_as, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSignedInAsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      TextView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; anything else throws ClassCastException at this cast.
      return new ComponentSignedInAsBinding((ConstraintLayout) rootView, email, label, rightArrow);
    }
    // If email and label are found but rightArrow is not, id is R.id.rightArrow and the message
    // ends with a name of the form package:id/rightArrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
