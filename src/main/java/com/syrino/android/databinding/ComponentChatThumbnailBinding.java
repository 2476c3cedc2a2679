/*
 * Inflates the chat thumbnail layout, whose ConstraintLayout root holds an attachment preview that
 * is itself bound as a nested CompositeContainerBinding. inflate hands the tree to bind, which
 * finds the preview view by id and throws naming that id if it is absent. Otherwise bind passes
 * the preview view to CompositeContainerBinding.bind before building this binding.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;

public final class ComponentChatThumbnailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CompositeContainerBinding attachmentPreviewLayout;

  public ComponentChatThumbnailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CompositeContainerBinding attachmentPreviewLayout) {
    this.rootView = rootView;
    this.attachmentPreviewLayout = attachmentPreviewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChatThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChatThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_chat_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChatThumbnailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.attachment_preview_layout;
      // The preview is looked up as a plain View because typed access to its contents comes from
      // the nested binding built from it below.
      View attachmentPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentPreviewLayout == null) {
        break missingId;
      }
      // The nested binding is created only after the preview view is confirmed present; anything
      // thrown inside its bind propagates past this block rather than reaching the missing-id
      // message here.
      CompositeContainerBinding binding_attachmentPreviewLayout = CompositeContainerBinding.bind(attachmentPreviewLayout);

      return new ComponentChatThumbnailBinding((ConstraintLayout) rootView,
          binding_attachmentPreviewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
