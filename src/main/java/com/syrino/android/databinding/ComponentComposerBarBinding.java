/*
 * Wraps the inflated composer bar layout and holds direct references to its input, commit,
 * context, attachment and suggestion views, so callers need no repeated lookups. An instance comes
 * from inflate, which builds the tree from R.layout.component_composer_bar and then binds it, or
 * from bind on a tree that is already inflated. bind looks up each required child by id in a fixed
 * order and stops at the first one that is absent. The attachment preview area is wrapped in its
 * own nested binding. Every field is final, so a binding describes one view tree and must be
 * rebuilt if that tree is inflated again.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.CustomVerticalScrollView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.InterceptorLinearLayout;
import com.syrino.android.ui.views.SpinnerView;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public final class ComponentComposerBarBinding implements ViewBinding {
  /**
   * bind casts the view it receives to InterceptorLinearLayout, so the layout's top element must
   * be of that type.
   */
  @NonNull
  public final InterceptorLinearLayout rootView;

  @NonNull
  public final LinearLayout attachmentOptionsContainer;

  /**
   * This is a nested binding, not a view: it wraps the attachment_preview_layout child and gives
   * access to that sub-layout's views.
   */
  @NonNull
  public final CompositeContainerBinding attachmentPreviewLayout;

  @NonNull
  public final FrameLayout commitContainer;

  @NonNull
  public final IconView commitIconButton;

  @NonNull
  public final CustomTextView commitTextButton;

  @NonNull
  public final IconView contextCancel;

  @NonNull
  public final RelativeLayout contextLayout;

  @NonNull
  public final CustomTextView contextText;

  @NonNull
  public final RelativeLayout editLayout;

  @NonNull
  public final IconView expandAttachmentsIcon;

  @NonNull
  public final IconView fileButton;

  @NonNull
  public final IconView gifButton;

  @NonNull
  public final CustomEditText inputEdit;

  @NonNull
  public final LinearLayout inputField;

  @NonNull
  public final CustomVerticalScrollView inputScroll;

  @NonNull
  public final SpinnerView inputSpinner;

  @NonNull
  public final IconView photoButton;

  @NonNull
  public final LinearLayout suggestionsLayout;

  @NonNull
  public final MNRecyclerView suggestionsRecycler;

  /**
   * Typed as plain View, so any view class under the suggestions_shadow id satisfies its lookup.
   */
  @NonNull
  public final View suggestionsShadow;

  public ComponentComposerBarBinding(@NonNull InterceptorLinearLayout rootView,
      @NonNull LinearLayout attachmentOptionsContainer,
      @NonNull CompositeContainerBinding attachmentPreviewLayout,
      @NonNull FrameLayout commitContainer, @NonNull IconView commitIconButton,
      @NonNull CustomTextView commitTextButton, @NonNull IconView contextCancel,
      @NonNull RelativeLayout contextLayout, @NonNull CustomTextView contextText,
      @NonNull RelativeLayout editLayout, @NonNull IconView expandAttachmentsIcon,
      @NonNull IconView fileButton, @NonNull IconView gifButton,
      @NonNull CustomEditText inputEdit, @NonNull LinearLayout inputField,
      @NonNull CustomVerticalScrollView inputScroll, @NonNull SpinnerView inputSpinner,
      @NonNull IconView photoButton, @NonNull LinearLayout suggestionsLayout,
      @NonNull MNRecyclerView suggestionsRecycler, @NonNull View suggestionsShadow) {
    this.rootView = rootView;
    this.attachmentOptionsContainer = attachmentOptionsContainer;
    this.attachmentPreviewLayout = attachmentPreviewLayout;
    this.commitContainer = commitContainer;
    this.commitIconButton = commitIconButton;
    this.commitTextButton = commitTextButton;
    this.contextCancel = contextCancel;
    this.contextLayout = contextLayout;
    this.contextText = contextText;
    this.editLayout = editLayout;
    this.expandAttachmentsIcon = expandAttachmentsIcon;
    this.fileButton = fileButton;
    this.gifButton = gifButton;
    this.inputEdit = inputEdit;
    this.inputField = inputField;
    this.inputScroll = inputScroll;
    this.inputSpinner = inputSpinner;
    this.photoButton = photoButton;
    this.suggestionsLayout = suggestionsLayout;
    this.suggestionsRecycler = suggestionsRecycler;
    this.suggestionsShadow = suggestionsShadow;
  }

  /**
   * Returns the same object passed to the constructor, which is the view a caller adds to a
   * hierarchy or sets as content.
   */
  @Override
  @NonNull
  public InterceptorLinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the root's layout attributes from XML, so a caller that
   * adds the view to a container later must give it layout params.
   */
  @NonNull
  public static ComponentComposerBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentComposerBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards; passing the parent
    // still lets the inflater build the root's layout params for that parent type. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.component_composer_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentComposerBarBinding bind(@NonNull View rootView) {
    // Each step assigns id before its lookup, so after a break id still holds the id of the view
    // that was not found.
    int id;
    // The labeled block gives a single failure exit: any null lookup breaks out to the exception
    // below, while the success path returns from inside the block. For example, if
    // commit_container is absent, id equals R.id.commit_container when control leaves the block,
    // and the message names that resource.
    missingId: {
      id = R.id.attachment_options_container;
      // findChildViewById searches only the descendants of rootView, not rootView itself. Its
      // generic result is cast on assignment, so a view of the wrong class under this id throws
      // ClassCastException instead of reaching the missing-id path.
      LinearLayout attachmentOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentOptionsContainer == null) {
        break missingId;
      }

      id = R.id.attachment_preview_layout;
      View attachmentPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentPreviewLayout == null) {
        break missingId;
      }
      // The preview sub-layout is handed to CompositeContainerBinding.bind as soon as it is found,
      // before the remaining lookups run.
      CompositeContainerBinding binding_attachmentPreviewLayout = CompositeContainerBinding.bind(attachmentPreviewLayout);

      id = R.id.commit_container;
      FrameLayout commitContainer = ViewBindings.findChildViewById(rootView, id);
      if (commitContainer == null) {
        break missingId;
      }

      id = R.id.commit_icon_button;
      IconView commitIconButton = ViewBindings.findChildViewById(rootView, id);
      if (commitIconButton == null) {
        break missingId;
      }

      id = R.id.commit_text_button;
      CustomTextView commitTextButton = ViewBindings.findChildViewById(rootView, id);
      if (commitTextButton == null) {
        break missingId;
      }

      id = R.id.context_cancel;
      IconView contextCancel = ViewBindings.findChildViewById(rootView, id);
      if (contextCancel == null) {
        break missingId;
      }

      id = R.id.context_layout;
      RelativeLayout contextLayout = ViewBindings.findChildViewById(rootView, id);
      if (contextLayout == null) {
        break missingId;
      }

      id = R.id.context_text;
      CustomTextView contextText = ViewBindings.findChildViewById(rootView, id);
      if (contextText == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      RelativeLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.expand_attachments_icon;
      IconView expandAttachmentsIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandAttachmentsIcon == null) {
        break missingId;
      }

      id = R.id.file_button;
      IconView fileButton = ViewBindings.findChildViewById(rootView, id);
      if (fileButton == null) {
        break missingId;
      }

      id = R.id.gif_button;
      IconView gifButton = ViewBindings.findChildViewById(rootView, id);
      if (gifButton == null) {
        break missingId;
      }

      id = R.id.input_edit;
      CustomEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.input_field;
      LinearLayout inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.input_scroll;
      CustomVerticalScrollView inputScroll = ViewBindings.findChildViewById(rootView, id);
      if (inputScroll == null) {
        break missingId;
      }

      id = R.id.input_spinner;
      SpinnerView inputSpinner = ViewBindings.findChildViewById(rootView, id);
      if (inputSpinner == null) {
        break missingId;
      }

      id = R.id.photo_button;
      IconView photoButton = ViewBindings.findChildViewById(rootView, id);
      if (photoButton == null) {
        break missingId;
      }

      id = R.id.suggestions_layout;
      LinearLayout suggestionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsLayout == null) {
        break missingId;
      }

      id = R.id.suggestions_recycler;
      MNRecyclerView suggestionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsRecycler == null) {
        break missingId;
      }

      id = R.id.suggestions_shadow;
      View suggestionsShadow = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsShadow == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The cast throws ClassCastException if bind
      // was given a root that is not an InterceptorLinearLayout.
      return new ComponentComposerBarBinding((InterceptorLinearLayout) rootView, attachmentOptionsContainer, binding_attachmentPreviewLayout, commitContainer, commitIconButton, commitTextButton, contextCancel, contextLayout, contextText, editLayout, expandAttachmentsIcon, fileButton, gifButton, inputEdit, inputField, inputScroll, inputSpinner, photoButton, suggestionsLayout, suggestionsRecycler, suggestionsShadow);
    }
    // getResourceName turns the numeric id into its qualified resource name, so the message reads
    // as a name ending in id/input_edit rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so code that tolerates layout mismatches
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
