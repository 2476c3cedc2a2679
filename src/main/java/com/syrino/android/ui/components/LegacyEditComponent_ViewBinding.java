/*
 * Connects the nine view fields of a LegacyEditComponent to the views of an inflated layout, and
 * later disconnects them. The constructor looks up each view by id under `source`, checks its type
 * and writes it into the target's field. unbind() sets the same fields back to null. The binding
 * holds the target only between those two calls, so unbind() must follow construction and can run
 * only once.
 */
package com.syrino.android.ui.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.CustomTextView;

/**
 * ButterKnife binding of LegacyEditComponent's @BindView fields to the views of
 * legacy_component_edit.
 */
public class LegacyEditComponent_ViewBinding implements Unbinder
{
  /**
   * Set by the constructor and cleared by unbind(); a null value is how unbind() tells that the
   * bindings were already released.
   */
  public LegacyEditComponent target;

  /**
   * Runs on the UI thread. `source` must already contain every id below: each lookup fails with an
   * exception naming the field if its view is missing or has a different type, so the layout and
   * these ids must change together.
   */
  @UiThread
  public LegacyEditComponent_ViewBinding(LegacyEditComponent target, View source)
  {
    this.target = target;

    target.titleFloatText = Utils.findRequiredViewAsType(source, R.id.field_title_float, "field 'titleFloatText'", CustomTextView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.field_hint, "field 'hintText'", CustomTextView.class);
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.field_input, "field 'inputEditText'", CustomEditText.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.field_error, "field 'errorText'", CustomTextView.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.field_icon_right, "field 'rightIcon'", ImageView.class);
    target.leftIcon = Utils.findRequiredViewAsType(source, R.id.field_icon_left, "field 'leftIcon'", ImageView.class);
    target.badgeFloat = Utils.findRequiredViewAsType(source, R.id.field_tag_float, "field 'badgeFloat'", BadgeView.class);
    target.floatLayout = Utils.findRequiredViewAsType(source, R.id.float_layout, "field 'floatLayout'", LinearLayout.class);
    target.inputLimit = Utils.findRequiredViewAsType(source, R.id.field_input_limit, "field 'inputLimit'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // The target is copied to a local and the field is cleared before any view field is touched. A
    // second unbind() therefore finds null and throws instead of running twice.
    LegacyEditComponent target = this.target;
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing every bound field stops the component from holding views after its layout is
    // released. Any view field added to the constructor needs a matching line here.
    target.titleFloatText = null;
    target.hintText = null;
    target.inputEditText = null;
    target.errorText = null;
    target.rightIcon = null;
    target.leftIcon = null;
    target.badgeFloat = null;
    target.floatLayout = null;
    target.inputLimit = null;
  }
}
