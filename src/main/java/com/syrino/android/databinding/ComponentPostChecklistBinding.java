/*
 * Inflates or binds the component_post_checklist layout and keeps typed, final references to its
 * views so callers need no id lookups of their own. Both inflate overloads end in bind. bind
 * resolves each required child by id, wraps the checkbox_layout child in its own
 * ComponentChecklistItemBinding, and builds the object only when every lookup succeeds. The root
 * must be a ConstraintLayout and is stored twice, as rootView and as pollChoiceComponent. The
 * first child that is absent ends binding with a NullPointerException that names its id.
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
import com.syrino.android.features.media.views.ThumbnailView;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentPostChecklistBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComponentChecklistItemBinding checkboxLayout;

  @NonNull
  public final CustomTextView itemDescription;

  @NonNull
  public final ThumbnailView itemImage;

  @NonNull
  public final CustomTextView itemTitle;

  /**
   * Same object as rootView: bind takes it from a cast of the root, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout pollChoiceComponent;

  public ComponentPostChecklistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComponentChecklistItemBinding checkboxLayout,
      @NonNull CustomTextView itemDescription, @NonNull ThumbnailView itemImage,
      @NonNull CustomTextView itemTitle, @NonNull ConstraintLayout pollChoiceComponent) {
    this.rootView = rootView;
    this.checkboxLayout = checkboxLayout;
    this.itemDescription = itemDescription;
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
    this.pollChoiceComponent = pollChoiceComponent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPostChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no container to become layout params
    // for; whoever adds the view later supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPostChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is done by hand
    // below, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.component_post_checklist, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPostChecklistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // For example, if item_description and item_title are both absent, checkbox_layout passes, id
    // is then set to item_description, and the break reports item_description. item_title is never
    // checked.
    missingId: {
      id = R.id.checkbox_layout;
      View checkboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLayout == null) {
        break missingId;
      }
      // Views inside checkbox_layout are resolved by ComponentChecklistItemBinding, not by this
      // method.
      ComponentChecklistItemBinding binding_checkboxLayout = ComponentChecklistItemBinding.bind(checkboxLayout);

      id = R.id.item_description;
      CustomTextView itemDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemDescription == null) {
        break missingId;
      }

      id = R.id.item_image;
      ThumbnailView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_title;
      CustomTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      ConstraintLayout pollChoiceComponent = (ConstraintLayout) rootView;

      // A root that is not a ConstraintLayout fails here with a ClassCastException, and only after
      // all four lookups have passed.
      return new ComponentPostChecklistBinding((ConstraintLayout) rootView, binding_checkboxLayout,
          itemDescription, itemImage, itemTitle, pollChoiceComponent);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
