/*
 * Wraps an inflated feed card view tree and exposes 34 of its children as typed, non-null fields,
 * alongside the root RelativeLayout. inflate builds the tree from the layout resource, optionally
 * adds it to a parent, and passes it to bind. bind looks up every child id in a fixed order. Only
 * when all are present does it call the constructor, which stores each view in its field. The
 * first absent id stops the lookup and is named in a NullPointerException. Callers then reach
 * views directly through the fields, and the tree through getRoot.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.CustomTextView;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Holds the views of R.layout.feed_card_face_explore_layout.
 */
public final class FeedCardFaceExploreLayoutBinding implements ViewBinding {
  /**
   * The same object as the view given to bind; every other field is a view found beneath it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomTextView faceTitleTextview;

  /**
   * avatar1 through avatar11 are eleven separate required fields rather than an array, so code
   * that fills them by position has to name each one.
   */
  @NonNull
  public final AsyncCircularImageView avatar1;

  @NonNull
  public final AsyncCircularImageView avatar2;

  @NonNull
  public final AsyncCircularImageView avatar3;

  @NonNull
  public final AsyncCircularImageView avatar4;

  @NonNull
  public final AsyncCircularImageView avatar5;

  @NonNull
  public final AsyncCircularImageView avatar6;

  @NonNull
  public final AsyncCircularImageView avatar7;

  @NonNull
  public final AsyncCircularImageView avatar8;

  @NonNull
  public final AsyncCircularImageView avatar9;

  @NonNull
  public final AsyncCircularImageView avatar10;

  @NonNull
  public final AsyncCircularImageView avatar11;

  @NonNull
  public final FrameLayout moreOverlay;

  @NonNull
  public final CustomTextView moreCountTextview;

  /**
   * The type comes from the pulsator4droid library, so the layout must declare this class, or a
   * subclass of it, under pulse_layout.
   */
  @NonNull
  public final PulsatorLayout pulseLayout;

  /**
   * Only the RecyclerView itself is bound here. Its adapter and layout manager are not set by this
   * class, and a RecyclerView shows no items until the caller attaches them.
   */
  @NonNull
  public final RecyclerView horizontalRecyclerview;

  @NonNull
  public final LinearLayout detailLayout;

  /**
   * This is a different view from avatar1 to avatar11, though of the same AsyncCircularImageView
   * type; it is looked up under its own id, avatar_image_view.
   */
  @NonNull
  public final AsyncCircularImageView avatarImageView;

  @NonNull
  public final CustomTextView nameTextview;

  @NonNull
  public final CustomTextView jobTextview;

  @NonNull
  public final LinearLayout locLayout;

  @NonNull
  public final ImageView locImageview;

  @NonNull
  public final CustomTextView locTextview;

  @NonNull
  public final CustomTextView bioTextview;

  /**
   * Typed as CustomTextView, not ButtonView like actionButton and inviteButton, so only text view
   * methods are available on it without a cast.
   */
  @NonNull
  public final CustomTextView seeAllButton;

  @NonNull
  public final RelativeLayout followLayout;

  @NonNull
  public final ImageView followedImageView;

  @NonNull
  public final ButtonView actionButton;

  @NonNull
  public final ImageView actionImageview;

  @NonNull
  public final CustomTextView actionTextview;

  @NonNull
  public final LinearLayout inviteLayout;

  @NonNull
  public final CustomTextView inviteTitleTextview;

  @NonNull
  public final CustomTextView inviteDescriptionTextview;

  @NonNull
  public final ButtonView inviteButton;

  /**
   * Stores each argument in its field unchanged. Parameters are positional and many share a type,
   * so swapping two avatars or two CustomTextViews still compiles. bind, the one caller here,
   * passes them in field order.
   */
  public FeedCardFaceExploreLayoutBinding(@NonNull RelativeLayout rootView, @NonNull CustomTextView faceTitleTextview, @NonNull AsyncCircularImageView avatar1, @NonNull AsyncCircularImageView avatar2, @NonNull AsyncCircularImageView avatar3, @NonNull AsyncCircularImageView avatar4, @NonNull AsyncCircularImageView avatar5, @NonNull AsyncCircularImageView avatar6, @NonNull AsyncCircularImageView avatar7, @NonNull AsyncCircularImageView avatar8, @NonNull AsyncCircularImageView avatar9, @NonNull AsyncCircularImageView avatar10, @NonNull AsyncCircularImageView avatar11, @NonNull FrameLayout moreOverlay, @NonNull CustomTextView moreCountTextview, @NonNull PulsatorLayout pulseLayout, @NonNull RecyclerView horizontalRecyclerview, @NonNull LinearLayout detailLayout, @NonNull AsyncCircularImageView avatarImageView, @NonNull CustomTextView nameTextview, @NonNull CustomTextView jobTextview, @NonNull LinearLayout locLayout, @NonNull ImageView locImageview, @NonNull CustomTextView locTextview, @NonNull CustomTextView bioTextview, @NonNull CustomTextView seeAllButton, @NonNull RelativeLayout followLayout, @NonNull ImageView followedImageView, @NonNull ButtonView actionButton, @NonNull ImageView actionImageview, @NonNull CustomTextView actionTextview, @NonNull LinearLayout inviteLayout, @NonNull CustomTextView inviteTitleTextview, @NonNull CustomTextView inviteDescriptionTextview, @NonNull ButtonView inviteButton) {
    this.rootView = rootView;
    this.faceTitleTextview = faceTitleTextview;
    this.avatar1 = avatar1;
    this.avatar2 = avatar2;
    this.avatar3 = avatar3;
    this.avatar4 = avatar4;
    this.avatar5 = avatar5;
    this.avatar6 = avatar6;
    this.avatar7 = avatar7;
    this.avatar8 = avatar8;
    this.avatar9 = avatar9;
    this.avatar10 = avatar10;
    this.avatar11 = avatar11;
    this.moreOverlay = moreOverlay;
    this.moreCountTextview = moreCountTextview;
    this.pulseLayout = pulseLayout;
    this.horizontalRecyclerview = horizontalRecyclerview;
    this.detailLayout = detailLayout;
    this.avatarImageView = avatarImageView;
    this.nameTextview = nameTextview;
    this.jobTextview = jobTextview;
    this.locLayout = locLayout;
    this.locImageview = locImageview;
    this.locTextview = locTextview;
    this.bioTextview = bioTextview;
    this.seeAllButton = seeAllButton;
    this.followLayout = followLayout;
    this.followedImageView = followedImageView;
    this.actionButton = actionButton;
    this.actionImageview = actionImageview;
    this.actionTextview = actionTextview;
    this.inviteLayout = inviteLayout;
    this.inviteTitleTextview = inviteTitleTextview;
    this.inviteDescriptionTextview = inviteDescriptionTextview;
    this.inviteButton = inviteButton;
  }

  /**
   * Overrides ViewBinding's View return type with the narrower RelativeLayout, so callers get
   * RelativeLayout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedCardFaceExploreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and false: the root gets no layout params from a container
    // and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedCardFaceExploreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params for the
    // root. Attaching is done by the explicit addView below, which throws NullPointerException if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.feed_card_face_explore_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // addView runs before bind, so if bind throws, a root already added to parent stays attached.
    return bind(root);
  }

  @NonNull
  public static FeedCardFaceExploreLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the id that failed, so the
    // code after the block knows which view was absent. Reaching the return means all 34 were
    // found.
    missingId: {
      id = R.id.face_title_textview;
      // findChildViewById searches below rootView, not rootView itself, and yields null when
      // rootView is not a ViewGroup. A root that is not a ViewGroup therefore fails here, on the
      // first id.
      CustomTextView faceTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (faceTitleTextview == null) {
        break missingId;
      }

      // Every avatar from 1 to 11 is required. A layout that declares only avatar1 to avatar8
      // fails at avatar9, and the exception names avatar9.
      id = R.id.avatar1;
      AsyncCircularImageView avatar1 = ViewBindings.findChildViewById(rootView, id);
      if (avatar1 == null) {
        break missingId;
      }

      id = R.id.avatar2;
      AsyncCircularImageView avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.avatar3;
      AsyncCircularImageView avatar3 = ViewBindings.findChildViewById(rootView, id);
      if (avatar3 == null) {
        break missingId;
      }

      id = R.id.avatar4;
      AsyncCircularImageView avatar4 = ViewBindings.findChildViewById(rootView, id);
      if (avatar4 == null) {
        break missingId;
      }

      id = R.id.avatar5;
      AsyncCircularImageView avatar5 = ViewBindings.findChildViewById(rootView, id);
      if (avatar5 == null) {
        break missingId;
      }

      id = R.id.avatar6;
      AsyncCircularImageView avatar6 = ViewBindings.findChildViewById(rootView, id);
      if (avatar6 == null) {
        break missingId;
      }

      id = R.id.avatar7;
      AsyncCircularImageView avatar7 = ViewBindings.findChildViewById(rootView, id);
      if (avatar7 == null) {
        break missingId;
      }

      id = R.id.avatar8;
      AsyncCircularImageView avatar8 = ViewBindings.findChildViewById(rootView, id);
      if (avatar8 == null) {
        break missingId;
      }

      id = R.id.avatar9;
      AsyncCircularImageView avatar9 = ViewBindings.findChildViewById(rootView, id);
      if (avatar9 == null) {
        break missingId;
      }

      id = R.id.avatar10;
      AsyncCircularImageView avatar10 = ViewBindings.findChildViewById(rootView, id);
      if (avatar10 == null) {
        break missingId;
      }

      id = R.id.avatar11;
      AsyncCircularImageView avatar11 = ViewBindings.findChildViewById(rootView, id);
      if (avatar11 == null) {
        break missingId;
      }

      id = R.id.more_overlay;
      FrameLayout moreOverlay = ViewBindings.findChildViewById(rootView, id);
      if (moreOverlay == null) {
        break missingId;
      }

      id = R.id.more_count_textview;
      CustomTextView moreCountTextview = ViewBindings.findChildViewById(rootView, id);
      if (moreCountTextview == null) {
        break missingId;
      }

      // The result is assigned to a PulsatorLayout variable. A view of another class under this id
      // therefore throws ClassCastException here, before the null check.
      id = R.id.pulse_layout;
      PulsatorLayout pulseLayout = ViewBindings.findChildViewById(rootView, id);
      if (pulseLayout == null) {
        break missingId;
      }

      id = R.id.horizontal_recyclerview;
      RecyclerView horizontalRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (horizontalRecyclerview == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.avatar_image_view;
      AsyncCircularImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.name_textview;
      CustomTextView nameTextview = ViewBindings.findChildViewById(rootView, id);
      if (nameTextview == null) {
        break missingId;
      }

      id = R.id.job_textview;
      CustomTextView jobTextview = ViewBindings.findChildViewById(rootView, id);
      if (jobTextview == null) {
        break missingId;
      }

      id = R.id.loc_layout;
      LinearLayout locLayout = ViewBindings.findChildViewById(rootView, id);
      if (locLayout == null) {
        break missingId;
      }

      id = R.id.loc_imageview;
      ImageView locImageview = ViewBindings.findChildViewById(rootView, id);
      if (locImageview == null) {
        break missingId;
      }

      id = R.id.loc_textview;
      CustomTextView locTextview = ViewBindings.findChildViewById(rootView, id);
      if (locTextview == null) {
        break missingId;
      }

      id = R.id.bio_textview;
      CustomTextView bioTextview = ViewBindings.findChildViewById(rootView, id);
      if (bioTextview == null) {
        break missingId;
      }

      // The order of these lookups only decides which id is reported when several are missing: the
      // first absent one in this sequence is the one named.
      id = R.id.see_all_button;
      CustomTextView seeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAllButton == null) {
        break missingId;
      }

      id = R.id.follow_layout;
      RelativeLayout followLayout = ViewBindings.findChildViewById(rootView, id);
      if (followLayout == null) {
        break missingId;
      }

      id = R.id.followed_image_view;
      ImageView followedImageView = ViewBindings.findChildViewById(rootView, id);
      if (followedImageView == null) {
        break missingId;
      }

      id = R.id.action_button;
      ButtonView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_imageview;
      ImageView actionImageview = ViewBindings.findChildViewById(rootView, id);
      if (actionImageview == null) {
        break missingId;
      }

      id = R.id.action_textview;
      CustomTextView actionTextview = ViewBindings.findChildViewById(rootView, id);
      if (actionTextview == null) {
        break missingId;
      }

      id = R.id.invite_layout;
      LinearLayout inviteLayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteLayout == null) {
        break missingId;
      }

      id = R.id.invite_title_textview;
      CustomTextView inviteTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (inviteTitleTextview == null) {
        break missingId;
      }

      id = R.id.invite_description_textview;
      CustomTextView inviteDescriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (inviteDescriptionTextview == null) {
        break missingId;
      }

      id = R.id.invite_button;
      ButtonView inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. Any other root type throws
      // ClassCastException here, even though every child was found.
      return new FeedCardFaceExploreLayoutBinding((RelativeLayout) rootView, faceTitleTextview, avatar1, avatar2, avatar3, avatar4, avatar5, avatar6, avatar7, avatar8, avatar9, avatar10, avatar11, moreOverlay, moreCountTextview, pulseLayout, horizontalRecyclerview, detailLayout, avatarImageView, nameTextview, jobTextview, locLayout, locImageview, locTextview, bioTextview, seeAllButton, followLayout, followedImageView, actionButton, actionImageview, actionTextview, inviteLayout, inviteTitleTextview, inviteDescriptionTextview, inviteButton);
    }
    // getResourceName gives the id's full name in package:type/entry form for the message. It
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
