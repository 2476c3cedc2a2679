/*
 * Binds the bug report form: a title bar, five text fields, two buttons, three checkboxes and a
 * screenshot image under a LinearLayout root. inflate creates the tree and hands it to bind. bind
 * resolves each id in a fixed order and wraps the included title bar in its own nested binding. It
 * returns a binding only when every view was found; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.CustomEditText;

/**
 * Holds the views of R.layout.bug_report_fragment.
 */
public final class BugReportFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Binding of the included title bar, built by ComponentTitleBinding.bind from the view found
   * under top_bar_layout rather than held as a raw view.
   */
  @NonNull
  public final ComponentTitleBinding topBarLayout;

  @NonNull
  public final CustomEditText titleEditText;

  @NonNull
  public final CustomEditText descriptionEditText;

  @NonNull
  public final CustomEditText stepsEditText;

  @NonNull
  public final CustomEditText expectedResultsEditText;

  @NonNull
  public final CustomEditText actualResultsEditText;

  @NonNull
  public final ButtonView userButton;

  @NonNull
  public final ButtonView squadButton;

  @NonNull
  public final AppCompatCheckBox screenshotCheckbox;

  @NonNull
  public final AppCompatCheckBox logfileCheckbox;

  @NonNull
  public final AppCompatCheckBox stacktraceCheckbox;

  @NonNull
  public final ImageView screenshotImageView;

  /**
   * Stores the views as given, without checking them. Only bind makes sure that each field is
   * non-null before it calls this constructor.
   */
  public BugReportFragmentBinding(@NonNull LinearLayout rootView, @NonNull ComponentTitleBinding topBarLayout, @NonNull CustomEditText titleEditText, @NonNull CustomEditText descriptionEditText, @NonNull CustomEditText stepsEditText, @NonNull CustomEditText expectedResultsEditText, @NonNull CustomEditText actualResultsEditText, @NonNull ButtonView userButton, @NonNull ButtonView squadButton, @NonNull AppCompatCheckBox screenshotCheckbox, @NonNull AppCompatCheckBox logfileCheckbox, @NonNull AppCompatCheckBox stacktraceCheckbox, @NonNull ImageView screenshotImageView) {
    this.rootView = rootView;
    this.topBarLayout = topBarLayout;
    this.titleEditText = titleEditText;
    this.descriptionEditText = descriptionEditText;
    this.stepsEditText = stepsEditText;
    this.expectedResultsEditText = expectedResultsEditText;
    this.actualResultsEditText = actualResultsEditText;
    this.userButton = userButton;
    this.squadButton = squadButton;
    this.screenshotCheckbox = screenshotCheckbox;
    this.logfileCheckbox = logfileCheckbox;
    this.stacktraceCheckbox = stacktraceCheckbox;
    this.screenshotImageView = screenshotImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BugReportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BugReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. An attachToParent of true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.bug_report_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BugReportFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup, so a break leaves id pointing at the view that
    // was missing.
    missingId: {
      id = R.id.top_bar_layout;
      // Looked up as a plain View because it is the root of an included layout. Its own children
      // are bound by the nested binding on the next line.
      View topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }
      // Built before the remaining lookups run, so it is created even when a later id is missing
      // and this bind then throws.
      ComponentTitleBinding binding_topBarLayout = ComponentTitleBinding.bind(topBarLayout);

      // The lookups stop at the first missing view. For example, if title_edit_text and
      // steps_edit_text were both absent, the message would name only title_edit_text.
      id = R.id.title_edit_text;
      CustomEditText titleEditText = ViewBindings.findChildViewById(rootView, id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.description_edit_text;
      CustomEditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.steps_edit_text;
      CustomEditText stepsEditText = ViewBindings.findChildViewById(rootView, id);
      if (stepsEditText == null) {
        break missingId;
      }

      id = R.id.expected_results_edit_text;
      CustomEditText expectedResultsEditText = ViewBindings.findChildViewById(rootView, id);
      if (expectedResultsEditText == null) {
        break missingId;
      }

      id = R.id.actual_results_edit_text;
      CustomEditText actualResultsEditText = ViewBindings.findChildViewById(rootView, id);
      if (actualResultsEditText == null) {
        break missingId;
      }

      id = R.id.user_button;
      ButtonView userButton = ViewBindings.findChildViewById(rootView, id);
      if (userButton == null) {
        break missingId;
      }

      id = R.id.squad_button;
      ButtonView squadButton = ViewBindings.findChildViewById(rootView, id);
      if (squadButton == null) {
        break missingId;
      }

      id = R.id.screenshot_checkbox;
      AppCompatCheckBox screenshotCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (screenshotCheckbox == null) {
        break missingId;
      }

      id = R.id.logfile_checkbox;
      AppCompatCheckBox logfileCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (logfileCheckbox == null) {
        break missingId;
      }

      id = R.id.stacktrace_checkbox;
      AppCompatCheckBox stacktraceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (stacktraceCheckbox == null) {
        break missingId;
      }

      id = R.id.screenshot_image_view;
      ImageView screenshotImageView = ViewBindings.findChildViewById(rootView, id);
      if (screenshotImageView == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The root is cast to LinearLayout,
      // which throws a ClassCastException for any other root type.
      return new BugReportFragmentBinding((LinearLayout) rootView, binding_topBarLayout, titleEditText, descriptionEditText, stepsEditText, expectedResultsEditText, actualResultsEditText, userButton, squadButton, screenshotCheckbox, logfileCheckbox, stacktraceCheckbox, screenshotImageView);
    }
    // Converts the id left by the break into its resource name so the exception message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
