/*
 * Inflates the chat file layout and keeps its FrameLayout root and the file prompt view together
 * as one binding. Construction goes through inflate, which hands the new tree to bind. bind fails
 * with a NullPointerException carrying the id's resource name if the prompt view is missing.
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
import com.syrino.android.features.media.views.FileView;

public final class ComponentChatFileBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FileView filePrompt;

  public ComponentChatFileBinding(@NonNull FrameLayout rootView, @NonNull FileView filePrompt) {
    this.rootView = rootView;
    this.filePrompt = filePrompt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChatFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChatFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params at this step; attaching waits until
    // addView, so a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.component_chat_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChatFileBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.file_prompt;
      FileView filePrompt = ViewBindings.findChildViewById(rootView, id);
      if (filePrompt == null) {
        break missingId;
      }

      // Casting to FrameLayout assumes the layout's root type; another root would throw
      // ClassCastException.
      return new ComponentChatFileBinding((FrameLayout) rootView, filePrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
