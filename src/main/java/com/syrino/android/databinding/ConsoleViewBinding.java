/*
 * Binds the console_view layout, a FrameLayout root with one required TextView, console_output.
 * inflate creates the views, and bind checks for that child and throws NullPointerException with
 * its resource name if it is absent.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;

public final class ConsoleViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The only child view this binding exposes; bind guarantees it was found.
   */
  @NonNull
  public final TextView consoleOutput;

  public ConsoleViewBinding(@NonNull FrameLayout rootView, @NonNull TextView consoleOutput) {
    this.rootView = rootView;
    this.consoleOutput = consoleOutput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsoleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsoleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params only; attaching is done separately so bind always
    // receives the layout root.
    View root = inflater.inflate(R.layout.console_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsoleViewBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.console_output;
      TextView consoleOutput = ViewBindings.findChildViewById(rootView, id);
      if (consoleOutput == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root of the wrong type fails with ClassCastException
      // only once console_output is found.
      return new ConsoleViewBinding((FrameLayout) rootView, consoleOutput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
