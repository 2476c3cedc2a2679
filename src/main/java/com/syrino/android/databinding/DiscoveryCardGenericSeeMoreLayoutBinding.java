/*
 * Binds the generic see-more card, whose only child is an included layout that is wrapped in its
 * own MoreLayoutBinding. inflate inflates R.layout.discovery_card_generic_see_more_layout and
 * calls bind. bind finds the include by id and delegates that subtree to MoreLayoutBinding.bind.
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

public final class DiscoveryCardGenericSeeMoreLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final MoreLayoutBinding moreLayout;

  public DiscoveryCardGenericSeeMoreLayoutBinding(@NonNull RelativeLayout root,
      @NonNull MoreLayoutBinding moreLayout) {
    this.root = root;
    this.moreLayout = moreLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DiscoveryCardGenericSeeMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the card root, not the parent, is returned; attaching, which needs a
    // non-null parent, happens next.
    View root = inflater.inflate(R.layout.discovery_card_generic_see_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryCardGenericSeeMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryCardGenericSeeMoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.more_layout;
      // Only the include's own view is checked here; a null result breaks out and triggers the
      // missing-id exception below.
      View moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }
      // The nested binding receives the include's root view, so callers reach the children inside
      // it through moreLayout.
      MoreLayoutBinding binding_moreLayout = MoreLayoutBinding.bind(moreLayout);

      return new DiscoveryCardGenericSeeMoreLayoutBinding((RelativeLayout) rootView, binding_moreLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
