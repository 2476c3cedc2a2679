/*
 * Binds the menu item's view fields for ButterKnife. The constructor looks up each of the twelve
 * views by id in the inflated source view, casting where a type is given, and stores it in the
 * component. unbind clears these references and can run only once, since a second call throws.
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
import com.syrino.android.ui.views.AsyncCircularImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.IndicatorView;
import com.syrino.android.ui.views.SpinnerView;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class ExpandableMenuItemComponent_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public ExpandableMenuItemComponent target;

    @UiThread
    public ExpandableMenuItemComponent_ViewBinding(ExpandableMenuItemComponent target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // field description names the field in that error.
        target.mCoachmarkView = Utils.findRequiredViewAsType(source, R.id.coachmark, "field 'mCoachmarkView'", PulsatorLayout.class);
        // The selection bar and the fade view are used only as plain Views, so no cast is needed.
        target.mSelectionBar = Utils.findRequiredView(source, R.id.selection_bar, "field 'mSelectionBar'");
        target.mHintAvatar = Utils.findRequiredViewAsType(source, R.id.hint_avatar, "field 'mHintAvatar'", AsyncCircularImageView.class);
        target.mHintIcon = Utils.findRequiredViewAsType(source, R.id.hint_icon, "field 'mHintIcon'", ImageView.class);
        target.mHintIconIndicator = Utils.findRequiredViewAsType(source, R.id.hint_icon_indicator, "field 'mHintIconIndicator'", IndicatorView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", CustomTextView.class);
        target.mActionActivityText = Utils.findRequiredViewAsType(source, R.id.action_activity_text, "field 'mActionActivityText'", CustomTextView.class);
        target.mActionActivityIndicator = Utils.findRequiredViewAsType(source, R.id.action_activity_indicator, "field 'mActionActivityIndicator'", IndicatorView.class);
        target.mActionIcon = Utils.findRequiredViewAsType(source, R.id.action_icon, "field 'mActionIcon'", IconView.class);
        target.mActionSpinner = Utils.findRequiredViewAsType(source, R.id.action_spinner, "field 'mActionSpinner'", SpinnerView.class);
        target.mChildrenContainer = Utils.findRequiredViewAsType(source, R.id.children_container, "field 'mChildrenContainer'", LinearLayout.class);
        target.mBottomFadeOut = Utils.findRequiredView(source, R.id.fade_out, "field 'mBottomFadeOut'");
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ExpandableMenuItemComponent target = this.target;
        // Guards against a second unbind, which would otherwise find no target to clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer refers to the component even while
        // its views are being released.
        this.target = null;

        // Nulling each view lets the component outlive its layout without keeping the views
        // reachable.
        target.mCoachmarkView = null;
        target.mSelectionBar = null;
        target.mHintAvatar = null;
        target.mHintIcon = null;
        target.mHintIconIndicator = null;
        target.mTitle = null;
        target.mActionActivityText = null;
        target.mActionActivityIndicator = null;
        target.mActionIcon = null;
        target.mActionSpinner = null;
        target.mChildrenContainer = null;
        target.mBottomFadeOut = null;
    }
}
