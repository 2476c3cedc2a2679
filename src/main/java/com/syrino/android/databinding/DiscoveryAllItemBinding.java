/*
 * Binds the discovery_all_item layout: a RelativeLayout root with two parallel sections, cards and
 * members, plus one ProgressBar. Each section has an outer RelativeLayout, a recycler view, a text
 * layout, a text view and a see-more text view. inflate creates the tree, and bind resolves all
 * eleven children by id before building the binding, so no field is left null. A layout lacking
 * any of them makes bind throw with the resource name of the first missing id, searched in the
 * order the fields are declared.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.recycler.AnimatedRecyclerView;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public final class DiscoveryAllItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cardsLayout;

  /**
   * The cards list is an MNRecyclerView, while membersRecyclerView is an AnimatedRecyclerView. The
   * layout must declare each with the matching class for bind to succeed.
   */
  @NonNull
  public final MNRecyclerView cardsRecyclerView;

  @NonNull
  public final CustomTextView cardsSeeMoreTextView;

  @NonNull
  public final LinearLayout cardsTextLayout;

  @NonNull
  public final CustomTextView cardsTextView;

  @NonNull
  public final RelativeLayout membersLayout;

  @NonNull
  public final AnimatedRecyclerView membersRecyclerView;

  @NonNull
  public final CustomTextView membersSeeMoreTextView;

  @NonNull
  public final LinearLayout membersTextLayout;

  @NonNull
  public final CustomTextView membersTextView;

  /**
   * A single ProgressBar is bound, outside both section field groups.
   */
  @NonNull
  public final ProgressBar progressBar;

  public DiscoveryAllItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cardsLayout, @NonNull MNRecyclerView cardsRecyclerView,
      @NonNull CustomTextView cardsSeeMoreTextView, @NonNull LinearLayout cardsTextLayout,
      @NonNull CustomTextView cardsTextView, @NonNull RelativeLayout membersLayout,
      @NonNull AnimatedRecyclerView membersRecyclerView,
      @NonNull CustomTextView membersSeeMoreTextView, @NonNull LinearLayout membersTextLayout,
      @NonNull CustomTextView membersTextView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.cardsLayout = cardsLayout;
    this.cardsRecyclerView = cardsRecyclerView;
    this.cardsSeeMoreTextView = cardsSeeMoreTextView;
    this.cardsTextLayout = cardsTextLayout;
    this.cardsTextView = cardsTextView;
    this.membersLayout = membersLayout;
    this.membersRecyclerView = membersRecyclerView;
    this.membersSeeMoreTextView = membersSeeMoreTextView;
    this.membersTextLayout = membersTextLayout;
    this.membersTextView = membersTextView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoveryAllItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryAllItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view equal to the item's own RelativeLayout root. A
    // parent given without attaching still lets the root's layout_ attributes take effect.
    View root = inflater.inflate(R.layout.discovery_all_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryAllItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow the field order: all five cards views, then the five members views, then
    // progress_bar. Example: with cards_text_view and members_layout both absent, the break
    // happens at cards_text_view after four successful lookups. The remaining six are never
    // searched.
    missingId: {
      id = R.id.cards_layout;
      RelativeLayout cardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardsLayout == null) {
        break missingId;
      }

      id = R.id.cards_recycler_view;
      MNRecyclerView cardsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cardsRecyclerView == null) {
        break missingId;
      }

      id = R.id.cards_see_more_text_view;
      CustomTextView cardsSeeMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardsSeeMoreTextView == null) {
        break missingId;
      }

      id = R.id.cards_text_layout;
      LinearLayout cardsTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardsTextLayout == null) {
        break missingId;
      }

      id = R.id.cards_text_view;
      CustomTextView cardsTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardsTextView == null) {
        break missingId;
      }

      id = R.id.members_layout;
      RelativeLayout membersLayout = ViewBindings.findChildViewById(rootView, id);
      if (membersLayout == null) {
        break missingId;
      }

      id = R.id.members_recycler_view;
      // The AnimatedRecyclerView target type makes a members_recycler_view of another class fail
      // with ClassCastException here, not with the missing-view error.
      AnimatedRecyclerView membersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (membersRecyclerView == null) {
        break missingId;
      }

      id = R.id.members_see_more_text_view;
      CustomTextView membersSeeMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (membersSeeMoreTextView == null) {
        break missingId;
      }

      id = R.id.members_text_layout;
      LinearLayout membersTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (membersTextLayout == null) {
        break missingId;
      }

      id = R.id.members_text_view;
      CustomTextView membersTextView = ViewBindings.findChildViewById(rootView, id);
      if (membersTextView == null) {
        break missingId;
      }

      // progress_bar is checked last, so it is reported only when all ten section views exist.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order exactly. Several share a type: four
      // CustomTextView, two LinearLayout, and two RelativeLayout besides the root. So a swapped
      // pair would still compile.
      return new DiscoveryAllItemBinding((RelativeLayout) rootView, cardsLayout, cardsRecyclerView,
          cardsSeeMoreTextView, cardsTextLayout, cardsTextView, membersLayout, membersRecyclerView,
          membersSeeMoreTextView, membersTextLayout, membersTextView, progressBar);
    }
    // id is always assigned here: each break follows an assignment, and the successful path
    // returns before this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
