/*
 * Gives typed access to the logs_fragment layout, which has a RecyclerView and three floating
 * action buttons inside a FrameLayout root. The inflate overloads produce the view tree and hand
 * it to bind. bind looks up the four children one by one and returns a holder only when all are
 * present; otherwise it throws a NullPointerException naming the resource of the first missing
 * one.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syrino.android.R;

public final class LogsFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton increaseTextSizeFab;

  @NonNull
  public final RecyclerView logsRecyclerView;

  @NonNull
  public final FloatingActionButton lowerTextSizeFab;

  @NonNull
  public final FloatingActionButton scrollToBottomFab;

  public LogsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton increaseTextSizeFab, @NonNull RecyclerView logsRecyclerView,
      @NonNull FloatingActionButton lowerTextSizeFab,
      @NonNull FloatingActionButton scrollToBottomFab) {
    this.rootView = rootView;
    this.increaseTextSizeFab = increaseTextSizeFab;
    this.logsRecyclerView = logsRecyclerView;
    this.lowerTextSizeFab = lowerTextSizeFab;
    this.scrollToBottomFab = scrollToBottomFab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when attachToParent is true, the root is added
    // explicitly, which requires a non-null parent.
    View root = inflater.inflate(R.layout.logs_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching. A null result breaks out of this labelled block,
    // skipping the constructor, and the exception after the block reports the stored ID. For
    // example, if only lower_text_size_fab were absent, increase_text_size_fab and
    // logs_recycler_view would pass, id would hold lower_text_size_fab, and the message would
    // carry its full resource name.
    missingId: {
      id = R.id.increase_text_size_fab;
      FloatingActionButton increaseTextSizeFab = ViewBindings.findChildViewById(rootView, id);
      if (increaseTextSizeFab == null) {
        break missingId;
      }

      id = R.id.logs_recycler_view;
      RecyclerView logsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (logsRecyclerView == null) {
        break missingId;
      }

      id = R.id.lower_text_size_fab;
      FloatingActionButton lowerTextSizeFab = ViewBindings.findChildViewById(rootView, id);
      if (lowerTextSizeFab == null) {
        break missingId;
      }

      id = R.id.scroll_to_bottom_fab;
      FloatingActionButton scrollToBottomFab = ViewBindings.findChildViewById(rootView, id);
      if (scrollToBottomFab == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a FrameLayout.
      return new LogsFragmentBinding((FrameLayout) rootView, increaseTextSizeFab, logsRecyclerView,
          lowerTextSizeFab, scrollToBottomFab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
