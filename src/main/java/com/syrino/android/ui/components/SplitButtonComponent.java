/*
 * Shows two side-by-side action buttons whose labels come from SplitButtonModel, each wired in
 * onInitializeLayout to its own listener, which receives the component. style chooses between
 * STANDARD, an outlined left button and a filled right button with no divider, and TEXT, plain
 * styled text with a divider between them. colorStyle chooses whether the button colour comes from
 * the component's theme context or from the current network's theme. setStyle and setColorStyle
 * only store values, so they take effect on the next render.
 */
package com.syrino.android.ui.components;

import android.view.View;

import androidx.annotation.IntDef;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.CustomTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SplitButtonComponent extends BaseComponent<SplitButtonComponent, SplitButtonModel>
{
    @BindView(R.id.divider) View mDivider;
    @BindView(R.id.left_action_button) CustomTextView mLeftActionButton;
    @BindView(R.id.right_action_button) CustomTextView mRightActionButton;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
                Style.TEXT,
                Style.STANDARD,
            })
    public @interface Style
    {
        int TEXT = 0;
        int STANDARD = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
                ColorStyle.SPACE,
                ColorStyle.COMMUNITY,
            })
    public @interface ColorStyle
    {
        // The field defaults to 0, so a component whose colour style is never set uses COMMUNITY.
        int SPACE = 1;
        int COMMUNITY = 0;
    }

    /**
     * Defaults to 0, which is TEXT.
     */
    public int style;
    public int colorStyle;

    public MNConsumer<SplitButtonComponent> leftButtonClickListener;
    public MNConsumer<SplitButtonComponent> rightButtonClickListener;

    public final SplitButtonModel model;

    public SplitButtonComponent(SplitButtonModel model)
    {
        super(model);
        this.model = model;
    }

    public final MNColor resolveButtonColor()
    {
        // Only SPACE reads the component's theme context; COMMUNITY and any other value use the
        // theme of Network.current().
        return this.colorStyle == ColorStyle.SPACE ? this.getThemeContext().getButtonColor() : Network.current().getTheme().getButtonColor();
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_split_button;
    }

    @Override
    public void onInitializeLayout(View rootView)
    {
        this.detachRootViewClickListener();

        // The lambdas read the listener fields at click time, so listeners set after the layout is
        // initialized still take effect.
        ViewHelper.setOnClickToViews(
                v -> MNCallback.safeInvoke(this.leftButtonClickListener, this), this.mLeftActionButton);

        ViewHelper.setOnClickToViews(
                v -> MNCallback.safeInvoke(this.rightButtonClickListener, this), this.mRightActionButton);
    }

    @Override
    public void onPopulateView()
    {
        this.mLeftActionButton.setText(model.getLeftActionText());
        this.mRightActionButton.setText(model.getRightActionText());
    }

    @Override
    public void onRenderLayout()
    {
        // There is no default branch: any value other than the two styles leaves the buttons as
        // the layout inflated them.
        switch (this.style)
        {
            case Style.STANDARD:
                ViewHelper.removeViews(this.mDivider);

                // The left button gets a transparent fill with a 1dp stroke in the button colour,
                // which makes it outlined; the right button below is filled in that colour.
                ColorPainter.paintBackground(this.mLeftActionButton, R.color.black_alpha0);
                ColorPainter.paintBackgroundStroke(this.mLeftActionButton, R.dimen.pixel_1dp, this.resolveButtonColor());
                this.mLeftActionButton.setTextColor(this.resolveButtonColor());

                ColorPainter.paintBackground(this.mRightActionButton, this.resolveButtonColor());
                ColorPainter.paintBackgroundStroke(this.mRightActionButton, R.dimen.pixel_1dp, this.resolveButtonColor());
                this.mRightActionButton.setTextColor(this.resolveButtonColor());

                break;
            case Style.TEXT:
                ViewHelper.showViews(this.mDivider);

                // The background is cleared before the text appearance is applied, so only text
                // styling remains in this style.
                this.mLeftActionButton.setBackground(null);
                this.mLeftActionButton.setTextAppearance(R.style.TextStyle4_Grey3_Bold_Center);

                this.mRightActionButton.setBackground(null);
                this.mRightActionButton.setTextAppearance(R.style.TextStyle4_Grey1_Bold_Center);
                break;
        }
    }

    public SplitButtonComponent setColorStyle(@SplitButtonComponent.ColorStyle int colorStyle)
    {
        this.colorStyle = colorStyle;

        return this;
    }

    public SplitButtonComponent setLeftButtonClickListener(MNConsumer<SplitButtonComponent> leftButtonClickListener)
    {
        this.leftButtonClickListener = leftButtonClickListener;

        return this;
    }

    public SplitButtonComponent setRightButtonClickListener(MNConsumer<SplitButtonComponent> rightButtonClickListener)
    {
        this.rightButtonClickListener = rightButtonClickListener;

        return this;
    }

    public SplitButtonComponent setStyle(@SplitButtonComponent.Style int style)
    {
        this.style = style;

        return this;
    }
}
