/*
 * Binds the views of the profile_prompt_view_small_incomplete layout to typed final fields, so
 * callers need no findViewById calls or casts. Either inflate overload builds the view tree and
 * hands its root to bind. bind looks up each required child by ID and throws if one is absent, so
 * every field of a returned instance is non-null. The root must be a LinearLayout because bind
 * casts it; any other root type fails with a ClassCastException.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class ProfilePromptViewSmallIncompleteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView miniBuilderContentTextView;

  @NonNull
  public final AppCompatImageView smallBuilderContentImageView;

  /**
   * bind fills this from the root itself rather than by a search, so it and rootView refer to one
   * view.
   */
  @NonNull
  public final LinearLayout smallProfileBuilderContentLayout;

  public ProfilePromptViewSmallIncompleteBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView miniBuilderContentTextView,
      @NonNull AppCompatImageView smallBuilderContentImageView,
      @NonNull LinearLayout smallProfileBuilderContentLayout) {
    this.rootView = rootView;
    this.miniBuilderContentTextView = miniBuilderContentTextView;
    this.smallBuilderContentImageView = smallBuilderContentImageView;
    this.smallProfileBuilderContentLayout = smallProfileBuilderContentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePromptViewSmallIncompleteBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfilePromptViewSmallIncompleteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply the parent's layout
    // parameters without adding the root. The adding happens just below, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.profile_prompt_view_small_incomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfilePromptViewSmallIncompleteBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break from this block leaves the ID
    // of the first missing view for the error message.
    missingId: {
      id = R.id.mini_builder_content_text_view;
      CustomTextView miniBuilderContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (miniBuilderContentTextView == null) {
        break missingId;
      }

      id = R.id.small_builder_content_image_view;
      AppCompatImageView smallBuilderContentImageView = ViewBindings.findChildViewById(rootView, id);
      if (smallBuilderContentImageView == null) {
        break missingId;
      }

      LinearLayout smallProfileBuilderContentLayout = (LinearLayout) rootView;

      return new ProfilePromptViewSmallIncompleteBinding((LinearLayout) rootView,
          miniBuilderContentTextView, smallBuilderContentImageView, smallProfileBuilderContentLayout
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
