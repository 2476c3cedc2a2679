/*
 * Binds the container_simple_fragment layout, pairing a FrameLayout root with a LinearLayout child
 * whose id is container. The single-argument inflate delegates with no parent and no attaching.
 * Both inflate paths end in bind, which fails with the child's resource name when it cannot find
 * container.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;

public final class ContainerSimpleFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  public ContainerSimpleFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerSimpleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerSimpleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if passed, only shapes the root's layout parameters here. The root joins the
    // parent through addView only when attachToParent is true.
    View root = inflater.inflate(R.layout.container_simple_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerSimpleFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      // The generic result is assigned to LinearLayout, so a view with this id of another class
      // throws ClassCastException instead of reaching the null check.
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root's cast to FrameLayout is checked separately from the child's type; both must
      // match the layout for bind to succeed.
      return new ContainerSimpleFragmentBinding((FrameLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
