/*
 * Binds the component_live_broadcast_loading layout, a LinearLayout root with a message text and a
 * progress bar inside it. The inflate overloads create the tree and pass its root to bind. bind
 * looks up the two children and returns a binding whose fields are all non-null, or throws naming
 * the first id it could not find.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentLiveBroadcastLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayout liveBroadcastLoadingComponent;

  @NonNull
  public final CustomTextView messageText;

  @NonNull
  public final ProgressBar progressCircle;

  public ComponentLiveBroadcastLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout liveBroadcastLoadingComponent, @NonNull CustomTextView messageText,
      @NonNull ProgressBar progressCircle) {
    this.rootView = rootView;
    this.liveBroadcastLoadingComponent = liveBroadcastLoadingComponent;
    this.messageText = messageText;
    this.progressCircle = progressCircle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentLiveBroadcastLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentLiveBroadcastLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the call return the inflated root rather than the parent, which bind
    // needs for its cast.
    View root = inflater.inflate(R.layout.component_live_broadcast_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentLiveBroadcastLoadingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The root cast is the first statement in this block, so a root that is not a LinearLayout
    // fails with ClassCastException before any child is checked.
    missingId: {
      // The root view itself serves as the loading component.
      LinearLayout liveBroadcastLoadingComponent = (LinearLayout) rootView;

      // Only two children are required. If both are missing, message_text is reported because it
      // is checked first.
      id = R.id.message_text;
      CustomTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.progress_circle;
      ProgressBar progressCircle = ViewBindings.findChildViewById(rootView, id);
      if (progressCircle == null) {
        break missingId;
      }

      return new ComponentLiveBroadcastLoadingBinding((LinearLayout) rootView,
          liveBroadcastLoadingComponent, messageText, progressCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, not the numeric id, so the missing entry in the
    // layout file can be found directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
