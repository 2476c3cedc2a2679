/*
 * Binds overlay_tip_with_button_down, a LinearLayout root containing a ButtonView, an inner
 * LinearLayout, an ImageView and a CustomTextView. inflate creates the tree, and bind collects
 * these children by ID. The root is exposed twice, as rootView and as tipLayout. A missing child
 * ends the lookups and throws an exception with its resource name.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.CustomTextView;

public final class OverlayTipWithButtonDownBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ButtonView tipButton;

  @NonNull
  public final LinearLayout tipContent;

  /**
   * After bind, this holds the same object as rootView.
   */
  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final ImageView tipPointer;

  @NonNull
  public final CustomTextView tipText;

  public OverlayTipWithButtonDownBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonView tipButton, @NonNull LinearLayout tipContent,
      @NonNull LinearLayout tipLayout, @NonNull ImageView tipPointer,
      @NonNull CustomTextView tipText) {
    this.rootView = rootView;
    this.tipButton = tipButton;
    this.tipContent = tipContent;
    this.tipLayout = tipLayout;
    this.tipPointer = tipPointer;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayTipWithButtonDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayTipWithButtonDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach. attachToParent set to true leads to parent.addView, so a null
    // parent is allowed only with false.
    View root = inflater.inflate(R.layout.overlay_tip_with_button_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayTipWithButtonDownBinding bind(@NonNull View rootView) {
    int id;
    // No tip_layout ID is searched. Only four IDs are looked up, in order, and id holds the first
    // missing one when the break happens.
    missingId: {
      id = R.id.tip_button;
      ButtonView tipButton = ViewBindings.findChildViewById(rootView, id);
      if (tipButton == null) {
        break missingId;
      }

      id = R.id.tip_content;
      LinearLayout tipContent = ViewBindings.findChildViewById(rootView, id);
      if (tipContent == null) {
        break missingId;
      }

      // The root view itself is the tip layout.
      LinearLayout tipLayout = (LinearLayout) rootView;

      id = R.id.tip_pointer;
      ImageView tipPointer = ViewBindings.findChildViewById(rootView, id);
      if (tipPointer == null) {
        break missingId;
      }

      id = R.id.tip_text;
      CustomTextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // A non-LinearLayout root would already have failed at the tipLayout cast, after tip_button
      // and tip_content were found but before tip_pointer was searched.
      return new OverlayTipWithButtonDownBinding((LinearLayout) rootView, tipButton, tipContent,
          tipLayout, tipPointer, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
