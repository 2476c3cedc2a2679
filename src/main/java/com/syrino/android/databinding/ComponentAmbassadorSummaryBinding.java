/*
 * Binds the views of the ambassador summary layout to typed final fields so callers reach them
 * without repeated lookups. Callers either inflate the layout, optionally attaching it to a
 * parent, or hand an already inflated root to bind. Both paths end in bind, which looks up the
 * seven child views by resource ID and throws if any is absent. The resulting object holds view
 * references and keeps no other state.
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
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentAmbassadorSummaryBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, returned by getRoot. bind casts the given view to LinearLayout,
   * so a root of any other type fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomTextView invitedMembersJoinedText;

  @NonNull
  public final LinearLayout joinedMembersContainer;

  @NonNull
  public final CustomTextView membersJoinedCount;

  @NonNull
  public final CustomTextView membersToNextLevelText;

  @NonNull
  public final CustomTextView moreToEarnText;

  @NonNull
  public final CustomTextView nextLevelName;

  @NonNull
  public final LinearLayout toEarnContainer;

  public ComponentAmbassadorSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView invitedMembersJoinedText,
      @NonNull LinearLayout joinedMembersContainer, @NonNull CustomTextView membersJoinedCount,
      @NonNull CustomTextView membersToNextLevelText, @NonNull CustomTextView moreToEarnText,
      @NonNull CustomTextView nextLevelName, @NonNull LinearLayout toEarnContainer) {
    this.rootView = rootView;
    this.invitedMembersJoinedText = invitedMembersJoinedText;
    this.joinedMembersContainer = joinedMembersContainer;
    this.membersJoinedCount = membersJoinedCount;
    this.membersToNextLevelText = membersToNextLevelText;
    this.moreToEarnText = moreToEarnText;
    this.nextLevelName = nextLevelName;
    this.toEarnContainer = toEarnContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAmbassadorSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAmbassadorSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters.
    // Attaching is done separately below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.component_ambassador_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAmbassadorSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labeled block
    // leaves id holding the view that was not found. The checks run in a fixed order and stop at
    // the first miss.
    missingId: {
      id = R.id.invited_members_joined_text;
      CustomTextView invitedMembersJoinedText = ViewBindings.findChildViewById(rootView, id);
      if (invitedMembersJoinedText == null) {
        break missingId;
      }

      id = R.id.joined_members_container;
      LinearLayout joinedMembersContainer = ViewBindings.findChildViewById(rootView, id);
      if (joinedMembersContainer == null) {
        break missingId;
      }

      id = R.id.members_joined_count;
      CustomTextView membersJoinedCount = ViewBindings.findChildViewById(rootView, id);
      if (membersJoinedCount == null) {
        break missingId;
      }

      id = R.id.members_to_next_level_text;
      CustomTextView membersToNextLevelText = ViewBindings.findChildViewById(rootView, id);
      if (membersToNextLevelText == null) {
        break missingId;
      }

      id = R.id.more_to_earn_text;
      CustomTextView moreToEarnText = ViewBindings.findChildViewById(rootView, id);
      if (moreToEarnText == null) {
        break missingId;
      }

      id = R.id.next_level_name;
      CustomTextView nextLevelName = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelName == null) {
        break missingId;
      }

      id = R.id.to_earn_container;
      LinearLayout toEarnContainer = ViewBindings.findChildViewById(rootView, id);
      if (toEarnContainer == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new ComponentAmbassadorSummaryBinding((LinearLayout) rootView,
          invitedMembersJoinedText, joinedMembersContainer, membersJoinedCount,
          membersToNextLevelText, moreToEarnText, nextLevelName, toEarnContainer);
    }
    // The numeric ID is turned into its resource name so the message names the missing view. For
    // example, a layout lacking to_earn_container fails here with that name after the six earlier
    // lookups pass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
