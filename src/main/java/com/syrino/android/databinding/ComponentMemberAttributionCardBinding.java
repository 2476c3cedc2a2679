/*
 * Binds the component_member_attribution_card layout to typed fields: two avatar images, name,
 * segment and bio texts, an action layout, and chat and follow buttons. Both inflate overloads
 * create the view tree and hand its root to bind. bind finds each of the eight children by id and
 * passes them to the constructor, and it can also bind a tree inflated elsewhere. A binding is
 * built once and never changes, and all its fields are non-null because any missing child makes
 * bind throw instead of returning.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomButton;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentMemberAttributionCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound as a LinearLayout by its own id. The buttons are found separately, each by searching
   * from the root.
   */
  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final AsyncCircularImageView avatarImage;

  /**
   * Both avatar fields are AsyncCircularImageView instances with distinct ids. bind requires each
   * one, so a layout that drops avatar_placeholder fails even when avatar_image is present.
   */
  @NonNull
  public final AsyncCircularImageView avatarPlaceholder;

  @NonNull
  public final CustomTextView bioText;

  /**
   * chatButton and followButton share a type but have separate ids, so swapping the ids in the
   * layout swaps the views these fields refer to without any error.
   */
  @NonNull
  public final CustomButton chatButton;

  @NonNull
  public final CustomButton followButton;

  @NonNull
  public final CustomTextView nameText;

  @NonNull
  public final CustomTextView segmentText;

  public ComponentMemberAttributionCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull AsyncCircularImageView avatarImage,
      @NonNull AsyncCircularImageView avatarPlaceholder, @NonNull CustomTextView bioText,
      @NonNull CustomButton chatButton, @NonNull CustomButton followButton,
      @NonNull CustomTextView nameText, @NonNull CustomTextView segmentText) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.avatarImage = avatarImage;
    this.avatarPlaceholder = avatarPlaceholder;
    this.bioText = bioText;
    this.chatButton = chatButton;
    this.followButton = followButton;
    this.nameText = nameText;
    this.segmentText = segmentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMemberAttributionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMemberAttributionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the inflated root; any
    // attaching is done right after with addView.
    View root = inflater.inflate(R.layout.component_member_attribution_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMemberAttributionCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Eight ids are checked alphabetically, from action_layout to segment_text. The first null
      // leaves the block, so later ids are never looked up.
      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      AsyncCircularImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatar_placeholder;
      AsyncCircularImageView avatarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (avatarPlaceholder == null) {
        break missingId;
      }

      id = R.id.bio_text;
      CustomTextView bioText = ViewBindings.findChildViewById(rootView, id);
      if (bioText == null) {
        break missingId;
      }

      id = R.id.chat_button;
      CustomButton chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.follow_button;
      CustomButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.name_text;
      CustomTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.segment_text;
      CustomTextView segmentText = ViewBindings.findChildViewById(rootView, id);
      if (segmentText == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the LinearLayout cast throws
      // ClassCastException if the layout's root has another type.
      return new ComponentMemberAttributionCardBinding((LinearLayout) rootView, actionLayout,
          avatarImage, avatarPlaceholder, bioText, chatButton, followButton, nameText, segmentText);
    }
    // Converts the failing id into its resource name so the exception identifies the child by its
    // name in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
