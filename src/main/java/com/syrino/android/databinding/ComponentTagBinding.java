/*
 * Binds the component_tag layout, whose root is a CustomHorizontalScrollView wrapping a
 * LinearLayout tag container. inflate creates the tree and calls bind. bind needs only one lookup,
 * tag_container, and exposes the root twice, as rootView and tagScrollView. Code can then add tag
 * views to the container while the root handles horizontal scrolling.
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
import com.syrino.android.ui.views.CustomHorizontalScrollView;

public final class ComponentTagBinding implements ViewBinding {
  @NonNull
  public final CustomHorizontalScrollView rootView;

  @NonNull
  public final LinearLayout tagContainer;

  /**
   * bind assigns the root here, so this field and rootView are the same object.
   */
  @NonNull
  public final CustomHorizontalScrollView tagScrollView;

  public ComponentTagBinding(@NonNull CustomHorizontalScrollView rootView,
      @NonNull LinearLayout tagContainer, @NonNull CustomHorizontalScrollView tagScrollView) {
    this.rootView = rootView;
    this.tagContainer = tagContainer;
    this.tagScrollView = tagScrollView;
  }

  @Override
  @NonNull
  public CustomHorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true the root is added afterwards
    // and parent must not be null.
    View root = inflater.inflate(R.layout.component_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so a missing view is always reported as tag_container.
      id = R.id.tag_container;
      LinearLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      // Runs after the container is found, so a root of another type throws ClassCastException
      // rather than the missing-view exception.
      CustomHorizontalScrollView tagScrollView = (CustomHorizontalScrollView) rootView;

      return new ComponentTagBinding((CustomHorizontalScrollView) rootView, tagContainer,
          tagScrollView);
    }
    // Reached only when tag_container is absent; getResourceName resolves the id to its name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
