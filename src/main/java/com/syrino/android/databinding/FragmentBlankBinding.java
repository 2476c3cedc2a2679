/*
 * Binds the fragment_blank layout, whose FrameLayout root holds a single required
 * AppCompatImageView, and follows the same inflate-then-bind path as the layout bindings beside
 * it. inflate builds the tree, and bind finds the image by id and either returns a new instance or
 * throws with the missing id's name.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;

public final class FragmentBlankBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView blankFragmentBgImage;

  public FragmentBlankBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView blankFragmentBgImage) {
    this.rootView = rootView;
    this.blankFragmentBgImage = blankFragmentBgImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind gets this layout's root rather than the parent. A null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_blank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlankBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.blank_fragment_bg_image;
      // This is the only required child. If it is absent, id still holds blank_fragment_bg_image
      // and the message names that resource.
      AppCompatImageView blankFragmentBgImage = ViewBindings.findChildViewById(rootView, id);
      if (blankFragmentBgImage == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout and throws ClassCastException otherwise.
      return new FragmentBlankBinding((FrameLayout) rootView, blankFragmentBgImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
