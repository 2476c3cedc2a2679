/*
 * Binds the event search result layout: thirteen children, among them a date tile, a thumbnail and
 * three badges, are found once and held in final fields beside the ConstraintLayout root. Either
 * inflate overload inflates the layout and hands its root to bind, while bind alone wraps a root
 * that already exists. bind looks the children up in a fixed order, stops at the first absent one
 * with a NullPointerException naming its id, and otherwise builds the binding. getRoot returns the
 * stored root.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.R.id;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.DateTileView;
import com.syrino.android.ui.views.IconView;

public final class ComponentSearchResultEventBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout attributionContainer;

  @NonNull
  public final LinearLayout badgeContainer;

  @NonNull
  public final CustomTextView body;

  /**
   * bind requires both the wrapper and the date tile. Each is looked up by its own id under the
   * root, whether or not one contains the other.
   */
  @NonNull
  public final FrameLayout dateWrapperLayout;

  @NonNull
  public final DateTileView eventDateTile;

  @NonNull
  public final AsyncRoundedImageView eventThumbnail;

  @NonNull
  public final CustomTextView header;

  @NonNull
  public final BadgeView liveBadge;

  @NonNull
  public final BadgeView resultTypeBadge;

  @NonNull
  public final BadgeView spaceNameBadge;

  @NonNull
  public final IconView supportIcon;

  @NonNull
  public final CustomTextView supportText;

  @NonNull
  public final FrameLayout thumbnailWrapperLayout;

  /**
   * Several parameters share a type: three BadgeViews, three CustomTextViews, two FrameLayouts and
   * two LinearLayouts. Reordering them here or in bind's call still compiles but would store the
   * wrong views.
   */
  public ComponentSearchResultEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout attributionContainer, @NonNull LinearLayout badgeContainer,
      @NonNull CustomTextView body, @NonNull FrameLayout dateWrapperLayout,
      @NonNull DateTileView eventDateTile, @NonNull AsyncRoundedImageView eventThumbnail,
      @NonNull CustomTextView header, @NonNull BadgeView liveBadge,
      @NonNull BadgeView resultTypeBadge, @NonNull BadgeView spaceNameBadge,
      @NonNull IconView supportIcon, @NonNull CustomTextView supportText,
      @NonNull FrameLayout thumbnailWrapperLayout) {
    this.rootView = rootView;
    this.attributionContainer = attributionContainer;
    this.badgeContainer = badgeContainer;
    this.body = body;
    this.dateWrapperLayout = dateWrapperLayout;
    this.eventDateTile = eventDateTile;
    this.eventThumbnail = eventThumbnail;
    this.header = header;
    this.liveBadge = liveBadge;
    this.resultTypeBadge = resultTypeBadge;
    this.spaceNameBadge = spaceNameBadge;
    this.supportIcon = supportIcon;
    this.supportText = supportText;
    this.thumbnailWrapperLayout = thumbnailWrapperLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchResultEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params and is not attached, so the caller must add
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchResultEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root rather than the parent,
    // while a given parent still supplies layout params. Attaching is done just below.
    View root = inflater.inflate(R.layout.component_search_result_event, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, as parent is used without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchResultEventBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // Labelled block: each null lookup breaks to the code after it, so the return inside runs only
    // when all thirteen views were found.
    missingId: {
      id = R.id.attribution_container;
      // findChildViewById returns null when no view under rootView has the id. A view of another
      // class fails with ClassCastException on assignment instead.
      LinearLayout attributionContainer = ViewBindings.findChildViewById(rootView, id);
      if (attributionContainer == null) {
        break missingId;
      }

      id = R.id.badge_container;
      LinearLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.body;
      CustomTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.date_wrapper_layout;
      FrameLayout dateWrapperLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateWrapperLayout == null) {
        break missingId;
      }

      id = R.id.event_date_tile;
      DateTileView eventDateTile = ViewBindings.findChildViewById(rootView, id);
      if (eventDateTile == null) {
        break missingId;
      }

      id = R.id.event_thumbnail;
      AsyncRoundedImageView eventThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (eventThumbnail == null) {
        break missingId;
      }

      id = R.id.header;
      CustomTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.live_badge;
      BadgeView liveBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveBadge == null) {
        break missingId;
      }

      id = R.id.result_type_badge;
      BadgeView resultTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (resultTypeBadge == null) {
        break missingId;
      }

      id = R.id.space_name_badge;
      BadgeView spaceNameBadge = ViewBindings.findChildViewById(rootView, id);
      if (spaceNameBadge == null) {
        break missingId;
      }

      id = R.id.support_icon;
      IconView supportIcon = ViewBindings.findChildViewById(rootView, id);
      if (supportIcon == null) {
        break missingId;
      }

      id = R.id.support_text;
      CustomTextView supportText = ViewBindings.findChildViewById(rootView, id);
      if (supportText == null) {
        break missingId;
      }

      id = R.id.thumbnail_wrapper_layout;
      FrameLayout thumbnailWrapperLayout = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailWrapperLayout == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root. It happens only after every child was
      // found, so a missing child is reported first.
      return new ComponentSearchResultEventBinding((ConstraintLayout) rootView,
          attributionContainer, badgeContainer, body, dateWrapperLayout, eventDateTile,
          eventThumbnail, header, liveBadge, resultTypeBadge, spaceNameBadge, supportIcon,
          supportText, thumbnailWrapperLayout);
    }
    // id still holds the id whose lookup failed, turned here into a package:id/entry name. If both
    // header and live_badge are absent, the message names header, which is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
