/*
 * Binds the component_poll_choice layout, a FrameLayout root containing a CustomEditText. bind
 * looks up choice_input and, if it is found, stores the root twice, as rootView and as
 * pollChoiceComponent. Both fields therefore point at the same FrameLayout. A missing input raises
 * an exception naming its resource id.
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
import com.syrino.android.ui.views.CustomEditText;

public final class ComponentPollChoiceBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomEditText choiceInput;

  /**
   * Same object as rootView, not a separate child view.
   */
  @NonNull
  public final FrameLayout pollChoiceComponent;

  public ComponentPollChoiceBinding(@NonNull FrameLayout rootView,
      @NonNull CustomEditText choiceInput, @NonNull FrameLayout pollChoiceComponent) {
    this.rootView = rootView;
    this.choiceInput = choiceInput;
    this.pollChoiceComponent = pollChoiceComponent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPollChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPollChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Attaching is explicit, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.component_poll_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPollChoiceBinding bind(@NonNull View rootView) {
    // Looks up the required child; if missing, it is reported by its resource name.
    int id;
    // Only choice_input is looked up, because the root needs no search. A break here therefore
    // always reports choice_input.
    missingId: {
      id = R.id.choice_input;
      CustomEditText choiceInput = ViewBindings.findChildViewById(rootView, id);
      if (choiceInput == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a FrameLayout. It runs only after
      // the input lookup has succeeded.
      FrameLayout pollChoiceComponent = (FrameLayout) rootView;

      return new ComponentPollChoiceBinding((FrameLayout) rootView, choiceInput,
          pollChoiceComponent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
