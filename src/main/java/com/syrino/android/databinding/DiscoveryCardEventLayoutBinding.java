/*
 * Binds the event card layout, holding its seven named child views, among them a badge, a date
 * tile, a date-time label and an RSVP button, together with the root RelativeLayout. Both inflate
 * overloads inflate R.layout.discovery_card_event_layout and pass the result to bind. bind looks
 * up each child by id in a fixed order. The first failed lookup stops construction and throws a
 * NullPointerException that names the missing resource, so a built instance holds no null views.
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
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.DateTileView;
import com.syrino.android.ui.views.IconWithTextView;

public final class DiscoveryCardEventLayoutBinding implements ViewBinding {
  /**
   * Top-level view of the event card, returned unchanged by getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final BadgeView eventBadge;

  @NonNull
  public final DateTileView eventDateTile;

  @NonNull
  public final CustomTextView eventDateTimeLabel;

  @NonNull
  public final RelativeLayout eventLayout;

  @NonNull
  public final ButtonView eventRsvpButton;

  @NonNull
  public final CustomTextView eventText;

  @NonNull
  public final IconWithTextView eventType;

  /**
   * Assigns the references unchecked; bind is the path that guarantees each one is non-null.
   */
  public DiscoveryCardEventLayoutBinding(@NonNull RelativeLayout root,
      @NonNull BadgeView eventBadge, @NonNull DateTileView eventDateTile,
      @NonNull CustomTextView eventDateTimeLabel, @NonNull RelativeLayout eventLayout,
      @NonNull ButtonView eventRsvpButton, @NonNull CustomTextView eventText,
      @NonNull IconWithTextView eventType) {
    this.root = root;
    this.eventBadge = eventBadge;
    this.eventDateTile = eventDateTile;
    this.eventDateTimeLabel = eventDateTimeLabel;
    this.eventLayout = eventLayout;
    this.eventRsvpButton = eventRsvpButton;
    this.eventText = eventText;
    this.eventType = eventType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DiscoveryCardEventLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the returned view is the card root itself; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.discovery_card_event_layout, parent, false);
    // parent is dereferenced only on this path, so it must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryCardEventLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryCardEventLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and survives the break, so the error reports the first absent
    // view in this order: if event_badge and event_date_tile exist but event_date_time_label does
    // not, the message names event_date_time_label.
    missingId: {
      id = R.id.event_badge;
      BadgeView eventBadge = ViewBindings.findChildViewById(rootView, id);
      if (eventBadge == null) {
        break missingId;
      }

      id = R.id.event_date_tile;
      DateTileView eventDateTile = ViewBindings.findChildViewById(rootView, id);
      if (eventDateTile == null) {
        break missingId;
      }

      id = R.id.event_date_time_label;
      CustomTextView eventDateTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventDateTimeLabel == null) {
        break missingId;
      }

      id = R.id.event_layout;
      RelativeLayout eventLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventLayout == null) {
        break missingId;
      }

      id = R.id.event_rsvp_button;
      ButtonView eventRsvpButton = ViewBindings.findChildViewById(rootView, id);
      if (eventRsvpButton == null) {
        break missingId;
      }

      id = R.id.event_text;
      CustomTextView eventText = ViewBindings.findChildViewById(rootView, id);
      if (eventText == null) {
        break missingId;
      }

      id = R.id.event_type;
      IconWithTextView eventType = ViewBindings.findChildViewById(rootView, id);
      if (eventType == null) {
        break missingId;
      }

      // Reached only after all seven lookups returned views; rootView must be a RelativeLayout or
      // the cast fails.
      return new DiscoveryCardEventLayoutBinding((RelativeLayout) rootView, eventBadge, eventDateTile, eventDateTimeLabel, eventLayout, eventRsvpButton, eventText, eventType);
    }
    // Only a break reaches here; getResourceName turns the numeric id into readable text for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
