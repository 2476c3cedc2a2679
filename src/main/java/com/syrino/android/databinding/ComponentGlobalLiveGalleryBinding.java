/*
 * Binds the global live gallery layout: a FrameLayout root containing an included recycler layout.
 * bind finds the included layout's root by id, passes it to ComponentRecyclerBinding.bind, and
 * stores the nested binding beside the root. inflate creates the tree and delegates to bind.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;

public final class ComponentGlobalLiveGalleryBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ComponentRecyclerBinding globalLiveSpaceGallery;

  public ComponentGlobalLiveGalleryBinding(@NonNull FrameLayout rootView,
      @NonNull ComponentRecyclerBinding globalLiveSpaceGallery) {
    this.rootView = rootView;
    this.globalLiveSpaceGallery = globalLiveSpaceGallery;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentGlobalLiveGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentGlobalLiveGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflating keeps the returned view the FrameLayout root. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.component_global_live_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentGlobalLiveGalleryBinding bind(@NonNull View rootView) {
    View view;
    missingId: {
      // Only one id is required, so no id variable is kept; the error message below uses the same
      // constant id directly.
      view = ViewBindings.findChildViewById(rootView, R.id.global_live_space_gallery);
      if (view == null) {
        break missingId;
      }
      // The found view is the included layout's root. Any exception from
      // ComponentRecyclerBinding.bind propagates out of this method unchanged.
      ComponentRecyclerBinding globalLiveSpaceGallery = ComponentRecyclerBinding.bind(view);
      // The root is cast after the nested bind, so a root that is not a FrameLayout throws
      // ClassCastException here.
      return new ComponentGlobalLiveGalleryBinding((FrameLayout) rootView, globalLiveSpaceGallery);
    }
    String missingId = rootView.getResources().getResourceName(R.id.global_live_space_gallery);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
