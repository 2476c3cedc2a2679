/*
 * Binds the HTML blocks layout, a LinearLayout root holding a container for blocks, a fade-out
 * view and a see-more button, to typed fields. inflate creates the tree from component_html_blocks
 * and passes the root to bind. bind finds the three children in order and throws with the resource
 * name of the first one absent.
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
import com.syrino.android.R.id;
import com.syrino.android.ui.views.ButtonView;

public final class ComponentHtmlBlocksBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout blocksContainer;

  /**
   * Typed only as View, so callers need a cast to use any subclass-specific methods.
   */
  @NonNull
  public final View fadeOut;

  @NonNull
  public final ButtonView seeMore;

  public ComponentHtmlBlocksBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout blocksContainer, @NonNull View fadeOut, @NonNull ButtonView seeMore) {
    this.rootView = rootView;
    this.blocksContainer = blocksContainer;
    this.fadeOut = fadeOut;
    this.seeMore = seeMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentHtmlBlocksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentHtmlBlocksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root to parent separately; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.component_html_blocks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentHtmlBlocksBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it still holds the ID that was not
    // found; a layout lacking only see_more fails after the other two lookups succeed and reports
    // see_more.
    missingId: {
      id = R.id.blocks_container;
      LinearLayout blocksContainer = ViewBindings.findChildViewById(rootView, id);
      if (blocksContainer == null) {
        break missingId;
      }

      id = R.id.fade_out;
      View fadeOut = ViewBindings.findChildViewById(rootView, id);
      if (fadeOut == null) {
        break missingId;
      }

      id = R.id.see_more;
      ButtonView seeMore = ViewBindings.findChildViewById(rootView, id);
      if (seeMore == null) {
        break missingId;
      }

      return new ComponentHtmlBlocksBinding((LinearLayout) rootView, blocksContainer, fadeOut,
          seeMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
