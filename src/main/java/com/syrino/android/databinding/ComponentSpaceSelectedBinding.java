/*
 * Binds the component_space_selected layout, a LinearLayout holding a clear icon, an AvatarView
 * and a CustomTextView name. Both inflate overloads create the tree from that layout and finish in
 * bind. bind resolves the three children by id in order clear_icon, space_avatar, space_name, and
 * stops at the first missing one with an exception naming its resource.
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
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

public final class ComponentSpaceSelectedBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final IconView clearIcon;

  /**
   * An AvatarView here, unlike the IconView used for the avatar in the list item binding.
   */
  @NonNull
  public final AvatarView spaceAvatar;

  @NonNull
  public final CustomTextView spaceName;

  public ComponentSpaceSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull IconView clearIcon, @NonNull AvatarView spaceAvatar,
      @NonNull CustomTextView spaceName) {
    this.rootView = rootView;
    this.clearIcon = clearIcon;
    this.spaceAvatar = spaceAvatar;
    this.spaceName = spaceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSpaceSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSpaceSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the call returns the layout root and not parent;
    // attaching, if asked for, follows as a separate step.
    View root = inflater.inflate(R.layout.component_space_selected, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSpaceSelectedBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.clear_icon;
      // Checked first: a layout missing both clear_icon and space_name reports clear_icon.
      IconView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.space_avatar;
      AvatarView spaceAvatar = ViewBindings.findChildViewById(rootView, id);
      if (spaceAvatar == null) {
        break missingId;
      }

      id = R.id.space_name;
      CustomTextView spaceName = ViewBindings.findChildViewById(rootView, id);
      if (spaceName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after all three
      // lookups succeed.
      return new ComponentSpaceSelectedBinding((LinearLayout) rootView, clearIcon, spaceAvatar,
          spaceName);
    }
    // id holds the last id assigned before the break, which is the lookup that returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
