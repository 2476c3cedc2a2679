/*
 * Holds typed references to the compact event card layout, including a nested binding for its
 * checklist item. inflate builds component_mini_event_card and passes the root to bind. bind finds
 * four child ids in order and reuses the root as the event card. It throws on the first id that
 * cannot be found.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.DateTileView;

public final class ComponentMiniEventCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Nested binding for the included checklist item, so its inner views are reached through that
   * binding's fields.
   */
  @NonNull
  public final ComponentChecklistItemBinding checkboxLayout;

  @NonNull
  public final DateTileView dateTile;

  /**
   * Refers to the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final RelativeLayout eventCard;

  @NonNull
  public final CustomTextView eventDate;

  @NonNull
  public final CustomTextView eventTitle;

  public ComponentMiniEventCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentChecklistItemBinding checkboxLayout, @NonNull DateTileView dateTile,
      @NonNull RelativeLayout eventCard, @NonNull CustomTextView eventDate,
      @NonNull CustomTextView eventTitle) {
    this.rootView = rootView;
    this.checkboxLayout = checkboxLayout;
    this.dateTile = dateTile;
    this.eventCard = eventCard;
    this.eventDate = eventDate;
    this.eventTitle = eventTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMiniEventCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMiniEventCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is returned; parent, if given, only supplies
    // layout params before the manual add below.
    View root = inflater.inflate(R.layout.component_mini_event_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMiniEventCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block past the return, with id holding the resource that
    // was not found.
    missingId: {
      id = R.id.checkbox_layout;
      // Found as a plain View because ComponentChecklistItemBinding.bind does the typed lookups
      // inside it.
      View checkboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLayout == null) {
        break missingId;
      }
      // Binds the nested checklist layout before date_tile is checked, so its inner lookups run
      // first.
      ComponentChecklistItemBinding binding_checkboxLayout = ComponentChecklistItemBinding.bind(checkboxLayout);

      id = R.id.date_tile;
      DateTileView dateTile = ViewBindings.findChildViewById(rootView, id);
      if (dateTile == null) {
        break missingId;
      }

      // The root view itself is the event card.
      RelativeLayout eventCard = (RelativeLayout) rootView;

      id = R.id.event_date;
      CustomTextView eventDate = ViewBindings.findChildViewById(rootView, id);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.event_title;
      CustomTextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The same root object is passed twice, once
      // as the root and once as the event card.
      return new ComponentMiniEventCardBinding((RelativeLayout) rootView, binding_checkboxLayout,
          dateTile, eventCard, eventDate, eventTitle);
    }
    // Example: a layout with checkbox_layout and date_tile but no event_date fails with a message
    // naming event_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
