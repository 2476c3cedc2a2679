/*
 * Wraps the composer_component layout so callers get typed references to its views instead of
 * looking them up by id. Both inflate overloads end in bind. bind looks up eleven required views
 * under the root in a fixed order and builds the binding, or throws NullPointerException naming
 * the first id it cannot find. Three of those views are wrapped again by nested bindings, so bind
 * also calls CompositeContainerBinding.bind and ComponentCheckboxBinding.bind. A failure inside
 * one of those surfaces before any later id here is checked.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.syrino.android.R;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.SpinnerView;

public final class ComposerComponentBinding implements ViewBinding {
  /**
   * The root of the inflated layout, cast to ConstraintLayout in bind and returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding over the attachment_preview_layout view, so that view's progress_bar_layout
   * child is reached through it rather than through a field here.
   */
  @NonNull
  public final CompositeContainerBinding attachmentPreviewLayout;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final ConstraintLayout composerContentWrapper;

  @NonNull
  public final ConstraintLayout contentEditLayout;

  @NonNull
  public final CustomEditText contentEditText;

  @NonNull
  public final CustomEditText contentInputLimit;

  @NonNull
  public final SpinnerView linkSpinner;

  @NonNull
  public final CompositeContainerBinding multipleChoiceLayout;

  /**
   * Nested binding built by ComponentCheckboxBinding.bind over the public_poll_layout view.
   */
  @NonNull
  public final ComponentCheckboxBinding publicPollLayout;

  @NonNull
  public final AppCompatImageView tipRemoveBgImageButton;

  @NonNull
  public final AppCompatImageView tipSwitchToCroppedButton;

  /**
   * Stores the given views without checks; bind is the path that ensures each one was found in the
   * layout.
   */
  public ComposerComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CompositeContainerBinding attachmentPreviewLayout,
      @NonNull LinearProgressIndicator progressBar,
      @NonNull ConstraintLayout composerContentWrapper,
      @NonNull ConstraintLayout contentEditLayout, @NonNull CustomEditText contentEditText,
      @NonNull CustomEditText contentInputLimit, @NonNull SpinnerView linkSpinner,
      @NonNull CompositeContainerBinding multipleChoiceLayout,
      @NonNull ComponentCheckboxBinding publicPollLayout,
      @NonNull AppCompatImageView tipRemoveBgImageButton,
      @NonNull AppCompatImageView tipSwitchToCroppedButton) {
    this.rootView = rootView;
    this.attachmentPreviewLayout = attachmentPreviewLayout;
    this.progressBar = progressBar;
    this.composerContentWrapper = composerContentWrapper;
    this.contentEditLayout = contentEditLayout;
    this.contentEditText = contentEditText;
    this.contentInputLimit = contentInputLimit;
    this.linkSpinner = linkSpinner;
    this.multipleChoiceLayout = multipleChoiceLayout;
    this.publicPollLayout = publicPollLayout;
    this.tipRemoveBgImageButton = tipRemoveBgImageButton;
    this.tipSwitchToCroppedButton = tipSwitchToCroppedButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ComposerComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ComposerComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater uses parent only for layout params when not attaching, so the returned view
    // is always the layout's own root.
    View root = inflater.inflate(R.layout.composer_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws with the root already placed inside
    // parent.
    return bind(root);
  }

  /**
   * Returns only when all eleven lookups succeed; lookup order decides which id is reported when
   * several are absent.
   */
  @NonNull
  public static ComposerComponentBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.attachment_preview_layout;
      View attachmentPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentPreviewLayout == null) {
        break missingId;
      }
      // If this view exists but lacks progress_bar_layout, CompositeContainerBinding.bind throws
      // naming progress_bar_layout, and progress_bar and the later ids are never checked here.
      CompositeContainerBinding binding_attachmentPreviewLayout = CompositeContainerBinding.bind(attachmentPreviewLayout);

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.composer_content_wrapper;
      ConstraintLayout composerContentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (composerContentWrapper == null) {
        break missingId;
      }

      id = R.id.content_edit_layout;
      ConstraintLayout contentEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentEditLayout == null) {
        break missingId;
      }

      id = R.id.content_edit_text;
      CustomEditText contentEditText = ViewBindings.findChildViewById(rootView, id);
      if (contentEditText == null) {
        break missingId;
      }

      id = R.id.content_input_limit;
      CustomEditText contentInputLimit = ViewBindings.findChildViewById(rootView, id);
      if (contentInputLimit == null) {
        break missingId;
      }

      id = R.id.link_spinner;
      SpinnerView linkSpinner = ViewBindings.findChildViewById(rootView, id);
      if (linkSpinner == null) {
        break missingId;
      }

      id = R.id.multiple_choice_layout;
      View multipleChoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (multipleChoiceLayout == null) {
        break missingId;
      }
      CompositeContainerBinding binding_multipleChoiceLayout = CompositeContainerBinding.bind(multipleChoiceLayout);

      id = R.id.public_poll_layout;
      View publicPollLayout = ViewBindings.findChildViewById(rootView, id);
      if (publicPollLayout == null) {
        break missingId;
      }
      ComponentCheckboxBinding binding_publicPollLayout = ComponentCheckboxBinding.bind(publicPollLayout);

      id = R.id.tip_remove_bg_image_button;
      AppCompatImageView tipRemoveBgImageButton = ViewBindings.findChildViewById(rootView, id);
      if (tipRemoveBgImageButton == null) {
        break missingId;
      }

      id = R.id.tip_switch_to_cropped_button;
      AppCompatImageView tipSwitchToCroppedButton = ViewBindings.findChildViewById(rootView, id);
      if (tipSwitchToCroppedButton == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; otherwise a ClassCastException
      // comes only after every lookup has succeeded.
      return new ComposerComponentBinding((ConstraintLayout) rootView,
          binding_attachmentPreviewLayout, progressBar, composerContentWrapper, contentEditLayout,
          contentEditText, contentInputLimit, linkSpinner, binding_multipleChoiceLayout,
          binding_publicPollLayout, tipRemoveBgImageButton, tipSwitchToCroppedButton);
    }
    // getResourceName turns the failed id into "package:type/name" form, so a missing link_spinner
    // gives "Missing required view with ID: <package>:id/link_spinner".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
