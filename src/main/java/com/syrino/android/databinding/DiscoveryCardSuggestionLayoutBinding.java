/*
 * Inflates or wraps the suggestion card layout and exposes its root, an avatar view and two text
 * views. Both inflate overloads end in bind. bind looks up the three children by id and throws an
 * exception naming the first absent one. The suggestionLayout field is not looked up: it is the
 * root view itself.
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

public final class DiscoveryCardSuggestionLayoutBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to ConstraintLayout, and returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AvatarView spaceImage;

  @NonNull
  public final CustomTextView spaceName;

  @NonNull
  public final ConstraintLayout suggestionLayout;

  @NonNull
  public final CustomTextView suggestionText;

  public DiscoveryCardSuggestionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView spaceImage, @NonNull CustomTextView spaceName,
      @NonNull ConstraintLayout suggestionLayout, @NonNull CustomTextView suggestionText) {
    this.rootView = rootView;
    this.spaceImage = spaceImage;
    this.spaceName = spaceName;
    this.suggestionLayout = suggestionLayout;
    this.suggestionText = suggestionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoveryCardSuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryCardSuggestionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. When attachToParent is true, parent must be non-null for
    // the addView call below.
    View root = inflater.inflate(R.layout.discovery_card_suggestion_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryCardSuggestionLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is updated before each lookup so that a break leaves it holding the id whose view was
      // absent.
      id = R.id.space_image;
      AvatarView spaceImage = ViewBindings.findChildViewById(rootView, id);
      if (spaceImage == null) {
        break missingId;
      }

      id = R.id.space_name;
      CustomTextView spaceName = ViewBindings.findChildViewById(rootView, id);
      if (spaceName == null) {
        break missingId;
      }

      // The root serves as the suggestion layout, so it needs no lookup and cannot be reported
      // missing. It sits between the other checks without affecting their order.
      ConstraintLayout suggestionLayout = (ConstraintLayout) rootView;

      id = R.id.suggestion_text;
      CustomTextView suggestionText = ViewBindings.findChildViewById(rootView, id);
      if (suggestionText == null) {
        break missingId;
      }

      // rootView and suggestionLayout are passed the same object, so both fields refer to one
      // ConstraintLayout.
      return new DiscoveryCardSuggestionLayoutBinding((ConstraintLayout) rootView, spaceImage,
          spaceName, suggestionLayout, suggestionText);
    }
    // Converts the failing numeric id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
