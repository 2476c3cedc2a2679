/*
 * Wraps the title_gutter_spacer layout's root in a binding that has no child fields. inflate
 * builds the root and optionally attaches it, and bind only checks that a view was given.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;

public final class TitleGutterSpacerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public TitleGutterSpacerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleGutterSpacerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleGutterSpacerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_gutter_spacer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleGutterSpacerBinding bind(@NonNull View rootView) {
    // There are no child lookups, so this null check is the only failure case. Nothing is cast, so
    // a root of any view type is accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TitleGutterSpacerBinding(rootView);
  }
}
