/*
 * Binds the component_suggestion_checklist layout, a ConstraintLayout root holding an included
 * checklist item, an avatar and a title text view. inflate creates the tree and calls bind. bind
 * finds the included item's root and binds it through ComponentChecklistItemBinding.bind. It then
 * reuses the root as pollChoiceComponent and looks up the avatar and title. The nested binding is
 * built inside this bind, so the outer binding only exists once the inner one has been created.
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
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentSuggestionChecklistBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the nested binding for the included layout rather than a plain View; callers reach the
   * item's children through it.
   */
  @NonNull
  public final ComponentChecklistItemBinding checkboxLayout;

  /**
   * Not a separate child view: bind assigns the root itself here, so this is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout pollChoiceComponent;

  @NonNull
  public final AvatarView spaceImage;

  @NonNull
  public final CustomTextView suggestionTitle;

  public ComponentSuggestionChecklistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComponentChecklistItemBinding checkboxLayout,
      @NonNull ConstraintLayout pollChoiceComponent, @NonNull AvatarView spaceImage,
      @NonNull CustomTextView suggestionTitle) {
    this.rootView = rootView;
    this.checkboxLayout = checkboxLayout;
    this.pollChoiceComponent = pollChoiceComponent;
    this.spaceImage = spaceImage;
    this.suggestionTitle = suggestionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSuggestionChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSuggestionChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params; when attachToParent is true the root is added
    // manually and parent must not be null.
    View root = inflater.inflate(R.layout.component_suggestion_checklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSuggestionChecklistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The included layout's root is found by the include's id here, then bound on its own; an
      // exception from that nested bind propagates before space_image or suggestion_title are
      // checked.
      id = R.id.checkbox_layout;
      View checkboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLayout == null) {
        break missingId;
      }
      ComponentChecklistItemBinding binding_checkboxLayout = ComponentChecklistItemBinding.bind(checkboxLayout);

      // This cast runs after the nested bind, so a failure inside the checklist item is reported
      // before a wrong root type would be.
      ConstraintLayout pollChoiceComponent = (ConstraintLayout) rootView;

      id = R.id.space_image;
      AvatarView spaceImage = ViewBindings.findChildViewById(rootView, id);
      if (spaceImage == null) {
        break missingId;
      }

      id = R.id.suggestion_title;
      CustomTextView suggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestionTitle == null) {
        break missingId;
      }

      return new ComponentSuggestionChecklistBinding((ConstraintLayout) rootView,
          binding_checkboxLayout, pollChoiceComponent, spaceImage, suggestionTitle);
    }
    // id still holds the value from the step that broke out, so the message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
