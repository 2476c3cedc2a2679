/*
 * Gives typed access to the seven child views of profile_prompt_view_large_incomplete under its
 * LinearLayout root. inflate creates the tree, adds it to a parent if asked, and then calls bind.
 * bind resolves every child by id in a fixed order and either builds the holder or throws for the
 * first missing id. All fields are public and final, so one binding stays tied to the views it was
 * built from.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.CustomTextView;

public final class ProfilePromptViewLargeIncompleteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView builderSecondaryTextview;

  @NonNull
  public final CustomTextView builderTextview;

  @NonNull
  public final ImageView iconImageview;

  @NonNull
  public final ImageView iconImageviewBorder;

  @NonNull
  public final FrameLayout imageviewLayout;

  /**
   * Typed as CustomTextView here, while secondaryButton is a ButtonView.
   * ProfilePromptViewLargeCompleteBinding uses the reverse, so the same-named fields of the two
   * classes are not interchangeable.
   */
  @NonNull
  public final CustomTextView primaryButton;

  @NonNull
  public final ButtonView secondaryButton;

  /**
   * Assigns the views unchanged. Only bind checks that each one exists, so callers using this
   * constructor directly get no such check.
   */
  public ProfilePromptViewLargeIncompleteBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView builderSecondaryTextview, @NonNull CustomTextView builderTextview,
      @NonNull ImageView iconImageview, @NonNull ImageView iconImageviewBorder,
      @NonNull FrameLayout imageviewLayout, @NonNull CustomTextView primaryButton,
      @NonNull ButtonView secondaryButton) {
    this.rootView = rootView;
    this.builderSecondaryTextview = builderSecondaryTextview;
    this.builderTextview = builderTextview;
    this.iconImageview = iconImageview;
    this.iconImageviewBorder = iconImageviewBorder;
    this.imageviewLayout = imageviewLayout;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePromptViewLargeIncompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a view with no parent, and callers must add getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfilePromptViewLargeIncompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so root is the inflated view, not the parent, before bind. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.profile_prompt_view_large_incomplete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfilePromptViewLargeIncompleteBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.builder_secondary_textview;
      CustomTextView builderSecondaryTextview = ViewBindings.findChildViewById(rootView, id);
      if (builderSecondaryTextview == null) {
        break missingId;
      }

      id = R.id.builder_textview;
      CustomTextView builderTextview = ViewBindings.findChildViewById(rootView, id);
      if (builderTextview == null) {
        break missingId;
      }

      id = R.id.icon_imageview;
      // findChildViewById's generic result is cast at this assignment. A view of another type
      // under this id therefore fails here with ClassCastException rather than a missing-id error.
      ImageView iconImageview = ViewBindings.findChildViewById(rootView, id);
      if (iconImageview == null) {
        break missingId;
      }

      id = R.id.icon_imageview_border;
      ImageView iconImageviewBorder = ViewBindings.findChildViewById(rootView, id);
      if (iconImageviewBorder == null) {
        break missingId;
      }

      id = R.id.imageview_layout;
      FrameLayout imageviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageviewLayout == null) {
        break missingId;
      }

      id = R.id.primary_button;
      CustomTextView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      ButtonView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      return new ProfilePromptViewLargeIncompleteBinding((LinearLayout) rootView,
          builderSecondaryTextview, builderTextview, iconImageview, iconImageviewBorder,
          imageviewLayout, primaryButton, secondaryButton);
    }
    // For example, with icon_imageview_border missing, id holds R.id.icon_imageview_border at the
    // break and the message ends in id/icon_imageview_border.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
