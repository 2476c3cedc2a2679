/*
 * Binds a LegacyButtonModel to a ButtonView. onInitializeLayout casts the root view and runs
 * onRenderLayout, which applies the style-derived look, size, enabled state, spinner shade and
 * bottom margin. onPopulateView pushes the icon and title. Width and horizontal anchor are
 * component state that applyLayoutParams writes into the root view's layout params. The width and
 * anchor setters call it directly, while setStyle goes through renderLayout.
 */
package com.syrino.android.ui.components;

import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.dimensions.MNDimen;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.constants.ButtonStyle;
import com.syrino.android.data.constants.HorizontalAlignmentStyle;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.components.todo_base.DynamicWidthComponent;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.SpinnerView;

import org.jetbrains.annotations.NotNull;

public class LegacyButtonComponent extends BaseComponent<LegacyButtonComponent, LegacyButtonModel>
        implements DynamicWidthComponent<LegacyButtonComponent>
{
    /**
     * Width and anchor default to full width, left-aligned; style defaults to FILL_SPACE.
     */
    public MNDimen width = MNDimen.MATCH_PARENT;
    public int horizontalAnchor = HorizontalAlignmentStyle.LEFT;
    public int style = ButtonStyle.FILL_SPACE;
    public final LegacyButtonModel buttonModel;
    public ButtonView buttonView;

    public LegacyButtonComponent(LegacyButtonModel model)
    {
        super(model);
        this.buttonModel = model;
    }

    public static LegacyButtonComponent create(MNString title, int style)
    {
        return new LegacyButtonComponent(new LegacyButtonModel().setTitle(title))
                .setStyle(style);
    }

    public static LegacyButtonComponent create(@StringRes int titleRes, int style)
    {
        // Converts the resource to an MNString and reuses the MNString factory.
        MNString title = MNString.fromStringRes(titleRes);
        return create(title, style);
    }

    public static LegacyButtonComponent create(String title, int style)
    {
        return new LegacyButtonComponent(new LegacyButtonModel().setTitle(title))
                .setStyle(style);
    }

    public final void applyLayoutParams()
    {
        // Before a root view exists, setters only record width and anchor; onRenderLayout calls
        // this again later, so the stored values still take effect.
        if (hasRootView())
        {
            // Only the width is passed; the other dimension is given as null.
            ViewKt.updateDimensions(getRootView(), null, width.get(getRootView().getContext()));
            ViewKt.setLayoutParamsGravity(
                    getRootView(),
                    HorizontalAlignmentStyle.Companion.mapStyleToGravity(horizontalAnchor)
            );
        }
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_button;
    }

    @Override
    public void onEnableChanged(@NotNull Boolean enabled)
    {
        super.onEnableChanged(enabled);
        // Guarded because buttonView is assigned only in onInitializeLayout.
        if (hasRootView()) this.onRenderLayout();
    }

    @Override
    public void onInitializeLayout(@NotNull View rootView)
    {
        // The layout's root view must be a ButtonView; any other view type fails this cast with
        // ClassCastException.
        buttonView = (ButtonView) rootView;
        this.onRenderLayout();
        this.buttonView.setEnabled(this.buttonModel.isEnabled());
    }

    @Override
    public void onPopulateView()
    {
        // An iconRes of 0 means no icon. clearIcon then removes any icon left from an earlier
        // populate.
        if (buttonModel.hasIconRes())
        {
            buttonView.setIconSize(buttonModel.getIconSize());
            // The icon is tinted with the style's text color, placed by the horizontal anchor, and
            // given pixel_5dp as its last argument.
            buttonView.setIcon(
                    buttonModel.getIconRes(),
                    ButtonStyle.Companion.getTextColor(style, getThemeContext()),
                    horizontalAnchor,
                    R.dimen.pixel_5dp
            );
        }
        else
        {
            buttonView.clearIcon();
        }

        buttonView.setText(buttonModel.getTitle());
    }


    @Override
    public void onRenderLayout()
    {
        MNColor color = ButtonStyle.Companion.getTextColor(style, getThemeContext());
        // May be null when the style defines no bottom margin.
        Integer dimenResId = ButtonStyle.Companion.getBottomMarginRes(style);

        buttonView.setButtonFromStyle(style, getThemeContext());
        buttonView.setSize(this.buttonModel.getSize());
        buttonView.setEnabled(this.getModel().isEnabled());

        // The spinner shade follows the text color: LIGHT when the style's text color matches the
        // themed white/placeholder color, DARK for every other color.
        if (color.sameColor(getViewContext(), MNColorKt.ifDarkLight(MNColor.white, MNColor.semantic_placeholder)))
        {
            buttonView.setSpinnerColor(SpinnerView.Color.LIGHT);
        }
        else
        {
            buttonView.setSpinnerColor(SpinnerView.Color.DARK);
        }

        // Only the fourth margin argument is set, and only when the style supplies a dimen; the
        // other three are passed as null.
        ViewHelper.alterMargins(
                buttonView,
                null,
                null,
                null,
                dimenResId == null ? null : resolveDimen(dimenResId)
        );

        // Re-applied on each render so a width or anchor chosen before the view existed is not
        // lost.
        applyLayoutParams();
    }

    @Override
    public void onShowSpinner(@NotNull Boolean showSpinner)
    {
        super.onShowSpinner(showSpinner);
        // Uses buttonView, so the call needs onInitializeLayout to have run first.
        buttonView.showSpinner(showSpinner);
    }

    public LegacyButtonComponent setStyle(int buttonStyle)
    {
        this.style = buttonStyle;
        this.renderLayout();
        return this;
    }

    @NotNull
    @Override
    public LegacyButtonComponent setAsFixedWidth(@Dimension int fixedWidth)
    {
        // Takes a raw dimension value; setAsFixedWidthRes takes a dimen resource ID instead.
        width = MNDimen.fromDimension(fixedWidth);
        applyLayoutParams();
        return this;
    }

    @NonNull
    @Override
    public LegacyButtonComponent setAsFixedWidthRes(@DimenRes int fixedWidthRes)
    {
        width = MNDimen.fromDimensionRes(fixedWidthRes);
        applyLayoutParams();
        return this;
    }

    @Override
    @NotNull
    public LegacyButtonComponent setAsFullWidth()
    {
        width = MNDimen.MATCH_PARENT;
        applyLayoutParams();
        return this;
    }

    @NotNull
    @Override
    public LegacyButtonComponent setAsWrapContent()
    {
        width = MNDimen.WRAP_CONTENT;
        applyLayoutParams();
        return this;
    }

    @Override
    @NotNull
    public LegacyButtonComponent setHorizontalAnchor(int anchor)
    {
        this.horizontalAnchor = anchor;
        applyLayoutParams();
        return this;
    }
}
