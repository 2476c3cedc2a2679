/*
 * Gives typed access to the members_not_mentioned_popup layout: a RelativeLayout root that is also
 * exposed as roundedPopup, plus a divider, a title, two action text views, a list and a
 * ComponentTitleBinding top bar. bind runs six ID lookups in a fixed order, casting the root
 * between the fourth and fifth, and builds the holder only after all of them succeed. The first
 * null lookup ends in a NullPointerException naming that ID. The inflate overloads create the tree
 * and feed it to bind.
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
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public final class MembersNotMentionedPopupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final CustomTextView leftActionButton;

  @NonNull
  public final MNRecyclerView recyclerview;

  @NonNull
  public final CustomTextView rightActionButton;

  /**
   * Always the same object as rootView when built by bind, since both constructor arguments
   * receive the cast root.
   */
  @NonNull
  public final RelativeLayout roundedPopup;

  @NonNull
  public final CustomTextView titleTextview;

  @NonNull
  public final ComponentTitleBinding topBarLayout;

  /**
   * When called from bind, the first and sixth parameters are the same RelativeLayout; a direct
   * caller may still pass two different views.
   */
  public MembersNotMentionedPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull View bottomDivider, @NonNull CustomTextView leftActionButton,
      @NonNull MNRecyclerView recyclerview, @NonNull CustomTextView rightActionButton,
      @NonNull RelativeLayout roundedPopup, @NonNull CustomTextView titleTextview,
      @NonNull ComponentTitleBinding topBarLayout) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.leftActionButton = leftActionButton;
    this.recyclerview = recyclerview;
    this.rightActionButton = rightActionButton;
    this.roundedPopup = roundedPopup;
    this.titleTextview = titleTextview;
    this.topBarLayout = topBarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MembersNotMentionedPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MembersNotMentionedPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.members_not_mentioned_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MembersNotMentionedPopupBinding bind(@NonNull View rootView) {
    int id;
    // For example, with every child present except title_textview, the first four lookups pass, id
    // holds title_textview when the block is left, and the message reports that name rather than
    // top_bar_layout.
    missingId: {
      id = R.id.bottom_divider;
      // Kept as a plain View, so a view of any type with this ID satisfies the lookup.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.left_action_button;
      CustomTextView leftActionButton = ViewBindings.findChildViewById(rootView, id);
      if (leftActionButton == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      MNRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.right_action_button;
      CustomTextView rightActionButton = ViewBindings.findChildViewById(rootView, id);
      if (rightActionButton == null) {
        break missingId;
      }

      // The root layout doubles as the rounded popup
      RelativeLayout roundedPopup = (RelativeLayout) rootView;

      // The root has already been cast at this point, so a root that is not a RelativeLayout
      // throws ClassCastException after the first four lookups pass, without reaching
      // title_textview.
      id = R.id.title_textview;
      CustomTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      id = R.id.top_bar_layout;
      View topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }
      ComponentTitleBinding binding_topBarLayout = ComponentTitleBinding.bind(topBarLayout);

      return new MembersNotMentionedPopupBinding(roundedPopup, bottomDivider,
          leftActionButton, recyclerview, rightActionButton, roundedPopup, titleTextview,
          binding_topBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
