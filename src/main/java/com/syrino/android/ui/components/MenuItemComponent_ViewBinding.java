/*
 * Fills the component's @BindView fields by looking up each id in the given source view, and
 * clears them again on unbind. Each required lookup throws if the view is missing or has another
 * type, so the layout must contain all eleven ids. A single binding may be unbound only once.
 */
package com.syrino.android.ui.components;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IndicatorView;
import com.syrino.android.ui.views.SpinnerView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class MenuItemComponent_ViewBinding implements Unbinder
{
  /**
   * Holds the component until unbind; a null value marks the binding as already cleared.
   */
  public MenuItemComponent target;

  @UiThread
  public MenuItemComponent_ViewBinding(MenuItemComponent target, View source)
  {
    this.target = target;

    // The string names the field, so a failed lookup reports which binding was missing.
    target.mCoachmarkView = Utils.findRequiredViewAsType(source, R.id.coachmark, "field 'mCoachmarkView'", PulsatorLayout.class);
    target.mSelectionBar = Utils.findRequiredView(source, R.id.selection_bar, "field 'mSelectionBar'");
    target.mLeftAvatar = Utils.findRequiredViewAsType(source, R.id.left_avatar, "field 'mLeftAvatar'", AsyncCircularImageView.class);
    target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.left_icon, "field 'mLeftIcon'", ImageView.class);
    target.mLeftIndicator = Utils.findRequiredViewAsType(source, R.id.left_indicator, "field 'mLeftIndicator'", IndicatorView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", CustomTextView.class);
    target.mRightIndicator = Utils.findRequiredViewAsType(source, R.id.right_indicator, "field 'mRightIndicator'", IndicatorView.class);
    target.mRightBadgeClickGrabber = Utils.findRequiredView(source, R.id.right_badge_click_grabber, "field 'mRightBadgeClickGrabber'");
    target.mRightBadge = Utils.findRequiredViewAsType(source, R.id.right_badge, "field 'mRightBadge'", BadgeView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", SpinnerView.class);
    target.mBottomFadeOut = Utils.findRequiredView(source, R.id.fade_out, "field 'mBottomFadeOut'");
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MenuItemComponent target = this.target;
    // A second unbind call ends here with an exception instead of silently nulling fields again.
    if (target == null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target before the fields means any later unbind sees it as already cleared.
    this.target = null;

    // Nulling every view reference drops the component's hold on the view tree.
    target.mCoachmarkView = null;
    target.mSelectionBar = null;
    target.mLeftAvatar = null;
    target.mLeftIcon = null;
    target.mLeftIndicator = null;
    target.mTitle = null;
    target.mRightIndicator = null;
    target.mRightBadgeClickGrabber = null;
    target.mRightBadge = null;
    target.mSpinner = null;
    target.mBottomFadeOut = null;
  }
}
