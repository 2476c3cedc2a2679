/*
 * Binds profile_prompt_view_small_complete, whose LinearLayout root also fills the
 * smallProfileBuilderCompleteLayout field. bind checks three child ids in order and wraps the view
 * under small_builder_complete_image_view in a nested LoadingButtonLayoutBinding. It throws with
 * the resource name of the first id that is absent. The inflate overloads only create the tree and
 * delegate to bind.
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

public final class ProfilePromptViewSmallCompleteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LoadingButtonLayoutBinding smallBuilderCompleteImageView;

  @NonNull
  public final CustomTextView smallBuilderCompleteTextView;

  @NonNull
  public final AppCompatImageView smallBuilderNextPrompt;

  /**
   * This is the same object as rootView. No child lookup backs it, so it is set whenever the cast
   * of the root succeeds.
   */
  @NonNull
  public final LinearLayout smallProfileBuilderCompleteLayout;

  public ProfilePromptViewSmallCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingButtonLayoutBinding smallBuilderCompleteImageView,
      @NonNull CustomTextView smallBuilderCompleteTextView,
      @NonNull AppCompatImageView smallBuilderNextPrompt,
      @NonNull LinearLayout smallProfileBuilderCompleteLayout) {
    this.rootView = rootView;
    this.smallBuilderCompleteImageView = smallBuilderCompleteImageView;
    this.smallBuilderCompleteTextView = smallBuilderCompleteTextView;
    this.smallBuilderNextPrompt = smallBuilderNextPrompt;
    this.smallProfileBuilderCompleteLayout = smallProfileBuilderCompleteLayout;
  }

  /**
   * Returns the same view that smallProfileBuilderCompleteLayout holds.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePromptViewSmallCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfilePromptViewSmallCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so root is the new view, then adds it to parent only on
    // request. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.profile_prompt_view_small_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfilePromptViewSmallCompleteBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.small_builder_complete_image_view;
      View smallBuilderCompleteImageView = ViewBindings.findChildViewById(rootView, id);
      if (smallBuilderCompleteImageView == null) {
        break missingId;
      }
      // The nested bind runs before the next two lookups, so any exception it throws leaves this
      // method before small_builder_complete_text_view is checked.
      LoadingButtonLayoutBinding binding_smallBuilderCompleteImageView = LoadingButtonLayoutBinding.bind(smallBuilderCompleteImageView);

      id = R.id.small_builder_complete_text_view;
      CustomTextView smallBuilderCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (smallBuilderCompleteTextView == null) {
        break missingId;
      }

      id = R.id.small_builder_next_prompt;
      AppCompatImageView smallBuilderNextPrompt = ViewBindings.findChildViewById(rootView, id);
      if (smallBuilderNextPrompt == null) {
        break missingId;
      }

      // Taken from the root by cast after the lookups, so it is never the cause of a missing-id
      // error. A root that is not a LinearLayout fails here with ClassCastException instead.
      LinearLayout smallProfileBuilderCompleteLayout = (LinearLayout) rootView;

      return new ProfilePromptViewSmallCompleteBinding((LinearLayout) rootView,
          binding_smallBuilderCompleteImageView, smallBuilderCompleteTextView,
          smallBuilderNextPrompt, smallProfileBuilderCompleteLayout);
    }
    // For example, if small_builder_next_prompt is missing, the two earlier lookups and the nested
    // bind have already succeeded, and the message names small_builder_next_prompt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
