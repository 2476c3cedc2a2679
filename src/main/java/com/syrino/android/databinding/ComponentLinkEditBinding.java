/*
 * Gives typed access to the views of the component_link_edit layout: an error text, a favicon
 * image, the editable input, a layout holding the input, and a spinner. Either inflate overload
 * builds the tree and passes its root to bind, which finds each child by id and constructs the
 * binding. The result is a fixed set of non-null references, or an exception naming the first
 * child that bind could not find.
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
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentLinkEditBinding implements ViewBinding {
  /**
   * The top-level view of the layout; bind casts the view it is given to LinearLayout, so a root
   * of another type fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView errorText;

  @NonNull
  public final AsyncCircularImageView favicon;

  @NonNull
  public final CustomEditText input;

  /**
   * A container distinct from rootView, found by the input_layout id like any other child.
   */
  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final SpinnerView spinner;

  public ComponentLinkEditBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView errorText, @NonNull AsyncCircularImageView favicon,
      @NonNull CustomEditText input, @NonNull LinearLayout inputLayout,
      @NonNull SpinnerView spinner) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.favicon = favicon;
    this.input = input;
    this.inputLayout = inputLayout;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLinkEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentLinkEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent only for layout params and is never attached here,
    // so the call returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.component_link_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentLinkEditBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Ids are checked alphabetically. Their names mix styles, errorText against input_layout,
      // and each must match the layout file exactly or bind throws.
      id = R.id.errorText;
      CustomTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.favicon;
      AsyncCircularImageView favicon = ViewBindings.findChildViewById(rootView, id);
      if (favicon == null) {
        break missingId;
      }

      id = R.id.input;
      CustomEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root cast is the last thing that can
      // fail.
      return new ComponentLinkEditBinding((LinearLayout) rootView, errorText, favicon, input,
          inputLayout, spinner);
    }
    // The resource name in the message points to the id that is absent or renamed in the layout
    // file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
