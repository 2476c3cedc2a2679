/*
 * Binds a layout whose root FrameLayout holds a LinearLayout, a ThumbnailView and a SpinnerView,
 * each found by id under the root. Both inflate overloads end in bind, which either returns a
 * binding with every reference set or throws, naming the first id it could not find.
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
import com.syrino.android.features.media.views.ThumbnailView;
import com.syrino.android.ui.views.SpinnerView;

public final class ComponentContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout componentContainer;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ThumbnailView containerImage;

  @NonNull
  public final SpinnerView spinner;

  public ComponentContainerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout componentContainer, @NonNull FrameLayout container,
      @NonNull ThumbnailView containerImage, @NonNull SpinnerView spinner) {
    this.rootView = rootView;
    this.componentContainer = componentContainer;
    this.container = container;
    this.containerImage = containerImage;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout root rather than parent, and parent only shapes
    // the layout params; with attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.component_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentContainerBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and landing at the throw
    // with id still set to the id just tried.
    missingId: {
      id = R.id.component_container;
      LinearLayout componentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (componentContainer == null) {
        break missingId;
      }

      // The root itself is the container field, so no lookup is needed here; a root that is not a
      // FrameLayout throws ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.container_image;
      ThumbnailView containerImage = (ThumbnailView) ViewBindings.findChildViewById(rootView, id);
      if (containerImage == null) {
        break missingId;
      }

      id = R.id.spinner;
      SpinnerView spinner = (SpinnerView) ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new ComponentContainerBinding((FrameLayout) rootView, componentContainer, container,
          containerImage, spinner);
    }
    // getResourceName gives the package-qualified name, so a missing spinner yields a message
    // ending in :id/spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
