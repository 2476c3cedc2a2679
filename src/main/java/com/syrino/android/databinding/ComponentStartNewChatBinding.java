/*
 * Binds the component_start_new_chat layout, whose ConstraintLayout root holds an add-chat icon
 * and a title text view. inflate creates the tree from the layout resource and hands it to bind.
 * bind finds each required child by id and returns a holder of final references. If a child is
 * absent, it instead throws a NullPointerException naming the first absent id. The root is exposed
 * twice, as rootView and as frame, and both fields refer to the same object.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentStartNewChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView addChatIcon;

  @NonNull
  public final ConstraintLayout frame;

  @NonNull
  public final CustomTextView titleText;

  public ComponentStartNewChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addChatIcon, @NonNull ConstraintLayout frame,
      @NonNull CustomTextView titleText) {
    this.rootView = rootView;
    this.addChatIcon = addChatIcon;
    this.frame = frame;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentStartNewChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentStartNewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only so the inflater can build matching layout params; attaching,
    // when asked for, happens in the next step.
    View root = inflater.inflate(R.layout.component_start_new_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentStartNewChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup, so the failure path after the labeled block can
      // always report which id was not found.
      id = R.id.add_chat_icon;
      ImageView addChatIcon = ViewBindings.findChildViewById(rootView, id);
      if (addChatIcon == null) {
        break missingId;
      }

      // The root layout doubles as the "frame" view.
      ConstraintLayout frame = (ConstraintLayout) rootView;

      // The frame cast above runs before this lookup, so a root of the wrong type throws
      // ClassCastException even when title_text is also missing.
      id = R.id.title_text;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ComponentStartNewChatBinding((ConstraintLayout) rootView, addChatIcon, frame,
          titleText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
