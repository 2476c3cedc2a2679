/*
 * Binds the label_switch_view layout, which is a FrameLayout root with one CustomTextView, id
 * label, beneath it. inflate creates the tree from the resource and hands it to bind. bind throws
 * NullPointerException naming the label id if that view is absent.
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
import com.syrino.android.ui.views.CustomTextView;

public final class LabelSwitchViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomTextView label;

  /**
   * Same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final FrameLayout switchTrack;

  /**
   * The parameters come in the order rootView, switchTrack, label, which differs from the order
   * the fields are declared in. Callers must pass the two FrameLayouts before the label.
   */
  public LabelSwitchViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout switchTrack,
      @NonNull CustomTextView label) {
    this.rootView = rootView;
    this.label = label;
    this.switchTrack = switchTrack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelSwitchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelSwitchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. Attaching is done by hand
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.label_switch_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelSwitchViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.label;
      CustomTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The switch track is the root itself, so it is cast instead of looked up. A root that is
      // not a FrameLayout throws ClassCastException.
      FrameLayout switchTrack = (FrameLayout) rootView;

      return new LabelSwitchViewBinding((FrameLayout) rootView, switchTrack, label);
    }
    // Reached only when label was not found, so id always holds label's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
