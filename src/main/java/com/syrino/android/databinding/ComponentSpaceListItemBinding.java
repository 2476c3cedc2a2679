/*
 * Binds the component_space_list_item layout: a LinearLayout root holding an IconView avatar and a
 * CustomTextView name. inflate builds the tree from that layout, optionally adds it to a parent
 * and defers to bind. bind looks up both children by id in a fixed order and, if one is absent,
 * throws with the resource name of the first one not found.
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
import com.syrino.android.ui.views.IconView;

public final class ComponentSpaceListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IconView spaceAvatar;

  @NonNull
  public final CustomTextView spaceName;

  /**
   * The parameters run rootView, spaceName, spaceAvatar, unlike the field order, so a direct
   * caller must pass the name before the avatar.
   */
  public ComponentSpaceListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView spaceName, @NonNull IconView spaceAvatar) {
    this.rootView = rootView;
    this.spaceAvatar = spaceAvatar;
    this.spaceName = spaceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSpaceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSpaceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of parent; the root is added by hand
    // afterwards so bind still sees it.
    View root = inflater.inflate(R.layout.component_space_list_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSpaceListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.space_avatar;
      // Looked up first, so when both children are missing the error names space_avatar.
      IconView spaceAvatar = ViewBindings.findChildViewById(rootView, id);
      if (spaceAvatar == null) {
        break missingId;
      }

      id = R.id.space_name;
      CustomTextView spaceName = ViewBindings.findChildViewById(rootView, id);
      if (spaceName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even after both
      // children were found.
      return new ComponentSpaceListItemBinding((LinearLayout) rootView, spaceName, spaceAvatar);
    }
    // Reached only through a break; id still holds the id whose lookup returned null, and
    // getResourceName turns it into a full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
