/*
 * Binds the cover button layout: a LinearLayout root and one CustomTextView found by id inside it.
 * Both inflate overloads end in bind, which returns the binding or throws, naming the missing id.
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
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentCoverButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView coverButtonTextview;

  public ComponentCoverButtonBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView coverButtonTextview) {
    this.rootView = rootView;
    this.coverButtonTextview = coverButtonTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCoverButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCoverButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout root for bind, and parent only provides layout
    // params; attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.component_cover_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCoverButtonBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // If the text view is absent, the break skips the return and reaches the throw, with id still
    // holding cover_button_textview.
    missingId: {
      id = R.id.cover_button_textview;
      CustomTextView coverButtonTextview =
          (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (coverButtonTextview == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ComponentCoverButtonBinding((LinearLayout) rootView, coverButtonTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
