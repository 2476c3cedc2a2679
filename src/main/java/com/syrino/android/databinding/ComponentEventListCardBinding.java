/*
 * Holds typed references to the eleven named views of the event list card layout and to its
 * ConstraintLayout root, so callers do not repeat id lookups. Callers get an instance from one of
 * the two inflate methods, which inflate the layout resource and then delegate to bind. They can
 * also call bind directly on a view that is already inflated. bind resolves each required child by
 * id in a fixed order and either builds the binding from all of them or throws, so every field of
 * a returned instance is non-null. All fields are final and set once by the constructor.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentEventListCardBinding implements ViewBinding {
  /**
   * Top-level view of the card; getRoot returns it, and bind fills it by casting the view it was
   * given.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Space contentLeftBarrier;

  @NonNull
  public final CustomTextView dateTextview;

  @NonNull
  public final IconView eventTypeIcon;

  @NonNull
  public final CustomTextView eventTypeText;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final AsyncRoundedImageView imageView;

  @NonNull
  public final IconView moreMenuIcon;

  @NonNull
  public final IconView repeatingEventIcon;

  @NonNull
  public final BadgeView spaceBadge;

  @NonNull
  public final BadgeView statusBadge;

  @NonNull
  public final CustomTextView titleTextview;

  /**
   * Stores the views as given, with no null checks. bind is the path that guarantees that none of
   * them is null, and it passes them in this parameter order.
   */
  public ComponentEventListCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space contentLeftBarrier, @NonNull CustomTextView dateTextview,
      @NonNull IconView eventTypeIcon, @NonNull CustomTextView eventTypeText,
      @NonNull ImageView imageIcon, @NonNull AsyncRoundedImageView imageView,
      @NonNull IconView moreMenuIcon, @NonNull IconView repeatingEventIcon,
      @NonNull BadgeView spaceBadge, @NonNull BadgeView statusBadge,
      @NonNull CustomTextView titleTextview) {
    this.rootView = rootView;
    this.contentLeftBarrier = contentLeftBarrier;
    this.dateTextview = dateTextview;
    this.eventTypeIcon = eventTypeIcon;
    this.eventTypeText = eventTypeText;
    this.imageIcon = imageIcon;
    this.imageView = imageView;
    this.moreMenuIcon = moreMenuIcon;
    this.repeatingEventIcon = repeatingEventIcon;
    this.spaceBadge = spaceBadge;
    this.statusBadge = statusBadge;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout passed at construction, typed narrower than the View that
    // ViewBinding requires.
    return rootView;
  }

  @NonNull
  public static ComponentEventListCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEventListCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the inflater only uses parent to build
    // layout params. If attaching is requested, the addView below performs it and appends the root
    // as the parent's last child.
    View root = inflater.inflate(R.layout.component_event_list_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEventListCardBinding bind(@NonNull View rootView) {
    // Assigned before each search, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // A labeled block: any failed lookup breaks out to the error path after it. Control cannot
    // fall off the end of the block because the block ends in a return.
    missingId: {
      id = R.id.content_left_barrier;
      // findChildViewById returns null when no view under the root carries the id, and that null
      // becomes the break. The assignment casts to the field type, so a view of another class
      // under this id throws ClassCastException.
      Space contentLeftBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentLeftBarrier == null) {
        break missingId;
      }

      id = R.id.date_textview;
      CustomTextView dateTextview = ViewBindings.findChildViewById(rootView, id);
      if (dateTextview == null) {
        break missingId;
      }

      id = R.id.event_type_icon;
      IconView eventTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventTypeIcon == null) {
        break missingId;
      }

      id = R.id.event_type_text;
      CustomTextView eventTypeText = ViewBindings.findChildViewById(rootView, id);
      if (eventTypeText == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.image_view;
      AsyncRoundedImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.more_menu_icon;
      IconView moreMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuIcon == null) {
        break missingId;
      }

      id = R.id.repeating_event_icon;
      IconView repeatingEventIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatingEventIcon == null) {
        break missingId;
      }

      id = R.id.space_badge;
      BadgeView spaceBadge = ViewBindings.findChildViewById(rootView, id);
      if (spaceBadge == null) {
        break missingId;
      }

      id = R.id.status_badge;
      BadgeView statusBadge = ViewBindings.findChildViewById(rootView, id);
      if (statusBadge == null) {
        break missingId;
      }

      id = R.id.title_textview;
      CustomTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new ComponentEventListCardBinding((ConstraintLayout) rootView, contentLeftBarrier,
          dateTextview, eventTypeIcon, eventTypeText, imageIcon, imageView, moreMenuIcon,
          repeatingEventIcon, spaceBadge, statusBadge, titleTextview);
    }
    // Lookups stop at the first failure, so only one missing view is reported. For example, if
    // both date_textview and title_textview are absent, the message names date_textview.
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
