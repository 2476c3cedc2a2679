/*
 * Binds the image attachment layout to typed fields; its ConstraintLayout root holds a thumbnail
 * image and two badge views. The root appears twice, as rootView and as imageAttachmentRoot, and
 * both hold the same object. inflate builds the tree from component_image_attachment and passes it
 * to bind. bind casts the root and then requires each child by ID in turn, throwing with the name
 * of the first one missing.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.syrino.android.R;
import com.syrino.android.R.id;
import com.syrino.android.ui.views.BadgeView;

public final class ComponentImageAttachmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same reference as rootView; bind takes it from the root rather than by a lookup, so it can
   * never be reported as missing.
   */
  @NonNull
  public final ConstraintLayout imageAttachmentRoot;

  @NonNull
  public final ShapeableImageView thumbnailView;

  @NonNull
  public final BadgeView tipRemoveCroppedImageButton;

  @NonNull
  public final BadgeView tipSwitchToBackgroundBadge;

  public ComponentImageAttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout imageAttachmentRoot, @NonNull ShapeableImageView thumbnailView,
      @NonNull BadgeView tipRemoveCroppedImageButton,
      @NonNull BadgeView tipSwitchToBackgroundBadge) {
    this.rootView = rootView;
    this.imageAttachmentRoot = imageAttachmentRoot;
    this.thumbnailView = thumbnailView;
    this.tipRemoveCroppedImageButton = tipRemoveCroppedImageButton;
    this.tipSwitchToBackgroundBadge = tipSwitchToBackgroundBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentImageAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentImageAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_image_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentImageAttachmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before a missing child could be reported.
      ConstraintLayout imageAttachmentRoot = (ConstraintLayout) rootView;

      // Lookups start here; id is set first so that a break leaves it holding the ID that was not
      // found.
      id = R.id.thumbnail_view;
      ShapeableImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = R.id.tip_remove_cropped_image_button;
      BadgeView tipRemoveCroppedImageButton = ViewBindings.findChildViewById(rootView, id);
      if (tipRemoveCroppedImageButton == null) {
        break missingId;
      }

      id = R.id.tip_switch_to_background_badge;
      BadgeView tipSwitchToBackgroundBadge = ViewBindings.findChildViewById(rootView, id);
      if (tipSwitchToBackgroundBadge == null) {
        break missingId;
      }

      return new ComponentImageAttachmentBinding((ConstraintLayout) rootView,
          imageAttachmentRoot, thumbnailView, tipRemoveCroppedImageButton,
          tipSwitchToBackgroundBadge);
    }
    // Converts the failing ID into its resource name for the exception; a layout without
    // tip_switch_to_background_badge reports that name only after the thumbnail and the first
    // badge were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
