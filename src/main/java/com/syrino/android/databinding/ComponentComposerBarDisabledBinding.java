/*
 * Binds the disabled composer bar layout, which holds only a message text view under a
 * LinearLayout root. inflate builds the tree and passes it to bind. bind resolves the single
 * disabled_message child, casts the root, and throws NullPointerException naming that id if the
 * child is absent.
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

public final class ComponentComposerBarDisabledBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView disabledMessage;

  public ComponentComposerBarDisabledBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView disabledMessage) {
    this.rootView = rootView;
    this.disabledMessage = disabledMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentComposerBarDisabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentComposerBarDisabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.component_composer_bar_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentComposerBarDisabledBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the only failure that can leave this block is a missing disabled_message.
    missingId: {
      id = R.id.disabled_message;
      CustomTextView disabledMessage = ViewBindings.findChildViewById(rootView, id);
      if (disabledMessage == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new ComponentComposerBarDisabledBinding((LinearLayout) rootView, disabledMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
