/*
 * Binds the network-create card, whose only child is an included layout wrapped in a
 * DiscoveryCreateLayoutBinding. The inflate overloads inflate
 * R.layout.discovery_card_network_create_layout and hand the result to bind. bind locates the
 * include by id, delegates its subtree to the nested binding's bind, and throws a
 * NullPointerException naming the id if the include is absent.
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

public final class DiscoveryCardNetworkCreateLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final DiscoveryCreateLayoutBinding discoveryNetworkCreateLayout;

  public DiscoveryCardNetworkCreateLayoutBinding(@NonNull RelativeLayout root,
      @NonNull DiscoveryCreateLayoutBinding discoveryNetworkCreateLayout) {
    this.root = root;
    this.discoveryNetworkCreateLayout = discoveryNetworkCreateLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DiscoveryCardNetworkCreateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the card root; when attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.discovery_card_network_create_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoveryCardNetworkCreateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoveryCardNetworkCreateLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.discovery_network_create_layout;
      // Only the include view is looked up here; a null result skips construction and reaches the
      // throw below.
      View discoveryNetworkCreateLayout = ViewBindings.findChildViewById(rootView, id);
      if (discoveryNetworkCreateLayout == null) {
        break missingId;
      }
      // The nested binding works from the include's root view, and callers reach its views through
      // discoveryNetworkCreateLayout.
      DiscoveryCreateLayoutBinding binding_discoveryNetworkCreateLayout = DiscoveryCreateLayoutBinding.bind(discoveryNetworkCreateLayout);

      return new DiscoveryCardNetworkCreateLayoutBinding((RelativeLayout) rootView, binding_discoveryNetworkCreateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
