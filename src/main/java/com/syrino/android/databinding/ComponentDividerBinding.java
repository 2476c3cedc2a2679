/*
 * Binds the divider layout, whose FrameLayout root is stored as both rootView and
 * dividerComponent, plus one child view looked up by id. The inflate overloads feed bind, which
 * throws, naming line, when that child is absent.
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

public final class ComponentDividerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout dividerComponent;

  @NonNull
  public final View line;

  public ComponentDividerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dividerComponent, @NonNull View line) {
    this.rootView = rootView;
    this.dividerComponent = dividerComponent;
    this.line = line;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentDividerBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // The root is cast first and needs no lookup; a root that is not a FrameLayout throws
      // ClassCastException before any id is tried.
      FrameLayout dividerComponent = (FrameLayout) rootView;

      id = R.id.line;
      // Kept as plain View, so a view of any class with this id satisfies bind.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      return new ComponentDividerBinding((FrameLayout) rootView, dividerComponent, line);
    }
    // Only the line lookup can break to here, so the message always ends with the name of that id,
    // :id/line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
