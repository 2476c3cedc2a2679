/*
 * Inflates or binds the component_presence_bar_legacy layout. Its FrameLayout root must contain
 * one HorizontalListView with the id presence_list_view. Both inflate overloads end in bind, which
 * looks up that single child and throws a NullPointerException naming the id when it is absent.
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
import com.syrino.android.ui.views.HorizontalListView;

public final class ComponentPresenceBarLegacyBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final HorizontalListView presenceListView;

  public ComponentPresenceBarLegacyBinding(@NonNull FrameLayout rootView,
      @NonNull HorizontalListView presenceListView) {
    this.rootView = rootView;
    this.presenceListView = presenceListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPresenceBarLegacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPresenceBarLegacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by hand, so bind receives the
    // inflated root; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.component_presence_bar_legacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPresenceBarLegacyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Only one id is checked, so any failure here always names presence_list_view.
    missingId: {
      id = R.id.presence_list_view;
      HorizontalListView presenceListView = ViewBindings.findChildViewById(rootView, id);
      if (presenceListView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws a ClassCastException at this cast.
      return new ComponentPresenceBarLegacyBinding((FrameLayout) rootView, presenceListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
