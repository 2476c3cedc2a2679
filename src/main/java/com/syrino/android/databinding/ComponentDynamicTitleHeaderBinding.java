/*
 * Binds the views of the collapsing title header layout to typed final fields, so callers reach
 * each child without their own lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated root straight to bind.
 * bind resolves the required children in a fixed order and stops at the first one that is absent,
 * so a binding is returned only when all fifteen looked-up children were found. The root
 * AppBarLayout is held twice, as rootView and as appBarLayout.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentDynamicTitleHeaderBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the same object as appBarLayout, since both come from casting
   * the view handed to bind.
   */
  @NonNull
  public final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AsyncCircularImageView avatar;

  @NonNull
  public final LinearLayout avatarAndTagLayout;

  @NonNull
  public final AsyncRoundedImageView backgroundImage;

  @NonNull
  public final RelativeLayout barLayout;

  @NonNull
  public final BadgeView bottomBadge;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final CustomTextView expandedContext;

  @NonNull
  public final CustomTextView expandedTitle;

  @NonNull
  public final IconView leftButton;

  @NonNull
  public final IconView playButton;

  @NonNull
  public final IconView rightButton;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final BadgeView topBadge;

  /**
   * Stores references only and checks nothing, so a direct caller must supply views from one
   * inflated header; bind is the path that guarantees they match the layout.
   */
  public ComponentDynamicTitleHeaderBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AsyncCircularImageView avatar,
      @NonNull LinearLayout avatarAndTagLayout, @NonNull AsyncRoundedImageView backgroundImage,
      @NonNull RelativeLayout barLayout, @NonNull BadgeView bottomBadge,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull View divider,
      @NonNull CustomTextView expandedContext, @NonNull CustomTextView expandedTitle,
      @NonNull IconView leftButton, @NonNull IconView playButton, @NonNull IconView rightButton,
      @NonNull CustomTextView title, @NonNull Toolbar toolbar, @NonNull BadgeView topBadge) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.avatar = avatar;
    this.avatarAndTagLayout = avatarAndTagLayout;
    this.backgroundImage = backgroundImage;
    this.barLayout = barLayout;
    this.bottomBadge = bottomBadge;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.divider = divider;
    this.expandedContext = expandedContext;
    this.expandedTitle = expandedTitle;
    this.leftButton = leftButton;
    this.playButton = playButton;
    this.rightButton = rightButton;
    this.title = title;
    this.toolbar = toolbar;
    this.topBadge = topBadge;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static ComponentDynamicTitleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates detached and adds the root by hand afterwards when attachToParent is set. A
   * non-null parent still lets the inflater build layout params for the root. With attachToParent
   * true the parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ComponentDynamicTitleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_dynamic_title_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if the root is not an AppBarLayout, and otherwise
   * NullPointerException naming the first absent child.
   */
  @NonNull
  public static ComponentDynamicTitleHeaderBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; each step assigns it before searching, so after a
    // break it names the view that was missing.
    int id;
    // Labeled block used as a jump: any failed lookup breaks out to the error path below and skips
    // the constructor call.
    missingId: {
      AppBarLayout appBarLayout = (AppBarLayout) rootView;

      id = R.id.avatar;
      // findChildViewById searches the root's children rather than the root itself, and its
      // generic return is cast to the declared type.
      AsyncCircularImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_and_tag_layout;
      LinearLayout avatarAndTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarAndTagLayout == null) {
        break missingId;
      }

      id = R.id.background_image;
      AsyncRoundedImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.bar_layout;
      RelativeLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.bottom_badge;
      BadgeView bottomBadge = ViewBindings.findChildViewById(rootView, id);
      if (bottomBadge == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      // Worked case: if the layout had no divider, the six lookups above succeed, id becomes
      // R.id.divider, the check breaks out, and the thrown message ends with the resource name for
      // id/divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.expanded_context;
      CustomTextView expandedContext = ViewBindings.findChildViewById(rootView, id);
      if (expandedContext == null) {
        break missingId;
      }

      id = R.id.expanded_title;
      CustomTextView expandedTitle = ViewBindings.findChildViewById(rootView, id);
      if (expandedTitle == null) {
        break missingId;
      }

      id = R.id.left_button;
      IconView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      IconView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      IconView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_badge;
      BadgeView topBadge = ViewBindings.findChildViewById(rootView, id);
      if (topBadge == null) {
        break missingId;
      }

      return new ComponentDynamicTitleHeaderBinding((AppBarLayout) rootView, appBarLayout, avatar,
          avatarAndTagLayout, backgroundImage, barLayout, bottomBadge, collapsingToolbarLayout,
          divider, expandedContext, expandedTitle, leftButton, playButton, rightButton, title,
          toolbar, topBadge);
    }
    // Reached only through a break. It turns the numeric ID into its full resource name so the
    // message names the view, for example one ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
