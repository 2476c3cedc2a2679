/*
 * Binds the component_table_of_content_item layout, a FrameLayout root holding ten required
 * children. These are icons, a badge, a thumbnail with an overlay, a title, a ConstraintLayout
 * card, a barrier and plain views. inflate builds the tree and passes it to bind, which resolves
 * the children in alphabetical id order and builds an immutable holder. Every child is required:
 * the first absent id stops the lookups with a NullPointerException naming it. Callers then use
 * the fields directly instead of searching the tree again.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.features.media.views.ThumbnailView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentTableOfContentItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IconView expandIcon;

  @NonNull
  public final View fadeOut;

  @NonNull
  public final BadgeView previewButton;

  /**
   * A ConstraintLayout Barrier draws nothing, but it is still a View with an id, so bind finds it
   * like the others; it is exposed for callers that need to adjust its referenced views.
   */
  @NonNull
  public final Barrier rightBarrier;

  /**
   * A nested ConstraintLayout found by id, unlike the other files where a ConstraintLayout field
   * reuses the root.
   */
  @NonNull
  public final ConstraintLayout selectedCard;

  @NonNull
  public final IconView statusIcon;

  @NonNull
  public final FrameLayout statusIconWrapper;

  @NonNull
  public final ThumbnailView thumbnail;

  @NonNull
  public final View thumbnailOverlay;

  @NonNull
  public final CustomTextView title;

  /**
   * Takes the ten children in the same order bind finds them; swapping two arguments of the same
   * type, such as expandIcon and statusIcon or fadeOut and thumbnailOverlay, would still compile
   * but store the wrong views.
   */
  public ComponentTableOfContentItemBinding(@NonNull FrameLayout rootView,
      @NonNull IconView expandIcon, @NonNull View fadeOut, @NonNull BadgeView previewButton,
      @NonNull Barrier rightBarrier, @NonNull ConstraintLayout selectedCard,
      @NonNull IconView statusIcon, @NonNull FrameLayout statusIconWrapper,
      @NonNull ThumbnailView thumbnail, @NonNull View thumbnailOverlay,
      @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.expandIcon = expandIcon;
    this.fadeOut = fadeOut;
    this.previewButton = previewButton;
    this.rightBarrier = rightBarrier;
    this.selectedCard = selectedCard;
    this.statusIcon = statusIcon;
    this.statusIconWrapper = statusIconWrapper;
    this.thumbnail = thumbnail;
    this.thumbnailOverlay = thumbnailOverlay;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTableOfContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentTableOfContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout params come from parent here; attaching, when requested, is done by addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.component_table_of_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentTableOfContentItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each of the ten lookups; if thumbnail is the first one absent, the
    // earlier seven found views are discarded and the message names thumbnail.
    missingId: {
      id = R.id.expand_icon;
      IconView expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }

      id = R.id.fade_out;
      View fadeOut = ViewBindings.findChildViewById(rootView, id);
      if (fadeOut == null) {
        break missingId;
      }

      id = R.id.preview_button;
      BadgeView previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.right_barrier;
      Barrier rightBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rightBarrier == null) {
        break missingId;
      }

      id = R.id.selected_card;
      ConstraintLayout selectedCard = ViewBindings.findChildViewById(rootView, id);
      if (selectedCard == null) {
        break missingId;
      }

      id = R.id.status_icon;
      IconView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.status_icon_wrapper;
      FrameLayout statusIconWrapper = ViewBindings.findChildViewById(rootView, id);
      if (statusIconWrapper == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ThumbnailView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnail_overlay;
      View thumbnailOverlay = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailOverlay == null) {
        break missingId;
      }

      id = R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast runs only once all ten children exist, so a wrong root type surfaces
      // after a complete lookup.
      return new ComponentTableOfContentItemBinding((FrameLayout) rootView, expandIcon, fadeOut,
          previewButton, rightBarrier, selectedCard, statusIcon, statusIconWrapper, thumbnail,
          thumbnailOverlay, title);
    }
    // The labeled block exits here only through break; the numeric id is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
