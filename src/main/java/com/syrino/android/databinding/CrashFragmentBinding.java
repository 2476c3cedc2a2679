/*
 * Binds the crash_fragment layout: a FrameLayout root with a ConsoleView, a CustomTextView
 * exit_button and a RelativeLayout top_bar_layout. Both inflate overloads lead to bind. bind looks
 * the three up in the order console, exit_button, top_bar_layout. It either returns the full
 * binding or throws, naming the first one absent.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.ConsoleView;
import com.syrino.android.ui.views.CustomTextView;

public final class CrashFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConsoleView console;

  @NonNull
  public final CustomTextView exitButton;

  @NonNull
  public final RelativeLayout topBarLayout;

  public CrashFragmentBinding(@NonNull FrameLayout rootView, @NonNull ConsoleView console,
      @NonNull CustomTextView exitButton, @NonNull RelativeLayout topBarLayout) {
    this.rootView = rootView;
    this.console = console;
    this.exitButton = exitButton;
    this.topBarLayout = topBarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrashFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrashFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent says, so inflate returns the
    // crash_fragment root itself, which bind needs to cast.
    View root = inflater.inflate(R.layout.crash_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrashFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: a layout without console reports console even if exit_button is also absent,
    // because the block exits at the first null.
    missingId: {
      id = R.id.console;
      ConsoleView console = ViewBindings.findChildViewById(rootView, id);
      if (console == null) {
        break missingId;
      }

      id = R.id.exit_button;
      CustomTextView exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.top_bar_layout;
      RelativeLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      // Arguments follow the constructor's order: root first, then console, exitButton and
      // topBarLayout.
      return new CrashFragmentBinding((FrameLayout) rootView, console, exitButton, topBarLayout);
    }
    // Reached only through a break, so id here is one of the three ids assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
