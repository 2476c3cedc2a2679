/*
 * Binds the component_body_text layout, whose FrameLayout root contains a CustomTextView, a
 * PulsatorLayout and a SpinnerView, to typed fields. inflate builds the view tree and hands it to
 * bind. bind finds the three children in a fixed order and throws on the first one missing. The
 * root is exposed twice, as rootView and as textComponent, so both names refer to the same
 * FrameLayout.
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
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class ComponentBodyTextBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomTextView bodyTextview;

  @NonNull
  public final PulsatorLayout coachmark;

  @NonNull
  public final SpinnerView spinner;

  /**
   * The same object as rootView; it is taken from the root itself rather than looked up among the
   * children.
   */
  @NonNull
  public final FrameLayout textComponent;

  public ComponentBodyTextBinding(@NonNull FrameLayout rootView,
      @NonNull CustomTextView bodyTextview, @NonNull PulsatorLayout coachmark,
      @NonNull SpinnerView spinner, @NonNull FrameLayout textComponent) {
    this.rootView = rootView;
    this.bodyTextview = bodyTextview;
    this.coachmark = coachmark;
    this.spinner = spinner;
    this.textComponent = textComponent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentBodyTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentBodyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and a null parent gives a view with no layout params
    // from a container; the one-argument overload does exactly that.
    View root = inflater.inflate(R.layout.component_body_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentBodyTextBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order body_textview, coachmark, spinner. If coachmark and spinner are
    // both missing, the break at coachmark fires first, so the error names coachmark only.
    missingId: {
      CustomTextView bodyTextview = ViewBindings.findChildViewById(rootView, R.id.body_textview);
      if (bodyTextview == null) {
        id = R.id.body_textview;
        break missingId;
      }

      PulsatorLayout coachmark = ViewBindings.findChildViewById(rootView, R.id.coachmark);
      if (coachmark == null) {
        id = R.id.coachmark;
        break missingId;
      }

      SpinnerView spinner = ViewBindings.findChildViewById(rootView, R.id.spinner);
      if (spinner == null) {
        id = R.id.spinner;
        break missingId;
      }

      // No lookup here because the id belongs to the root view, which the child search does not
      // cover; the cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout textComponent = (FrameLayout) rootView;

      return new ComponentBodyTextBinding((FrameLayout) rootView, bodyTextview, coachmark, spinner,
          textComponent);
    }
    // Reached only through a break, with id set to the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
