/*
 * Renders a spacer or a line divider from a DividerModel, with static factories that preset the
 * model for common cases. All styling happens in onPopulateView. The root view takes either a
 * layout weight or a fixed height, and the inner line view gets the model's width. The line is
 * then shown with its color and thickness, or removed when the model has none.
 */
package com.syrino.android.ui.components;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.dimensions.MNDimen;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.utils.ViewHelper;

public class DividerComponent extends BaseComponent<DividerComponent, DividerModel>
{
    /**
     * The same object handed to the base class, kept here with its concrete type.
     */
    public final DividerModel dividerModel;

    @BindView(R.id.line)
    View mLine;

    //region Builders
    public static DividerComponent lineDivider(MNColor color)
    {
        // Passes false, so the line keeps the 180dp default width rather than the parent's width.
        return lineDivider(color, false);
    }
    public static DividerComponent lineDividerDarkBg()
    {
        // The Full variants differ only in passing true, which makes the line match the parent's
        // width; ifDarkLight picks the color from the two given colors.
        return lineDivider(MNColorKt.ifDarkLight(MNColor.white_alpha30, MNColor.semantic_placeholder));
    }
    public static DividerComponent lineDividerDarkBgFull()
    {
        return lineDivider(MNColorKt.ifDarkLight(MNColor.white_alpha30, MNColor.semantic_placeholder), true);
    }
    public static DividerComponent lineDividerLightBg()
    {
        return lineDivider(MNColorKt.ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder));
    }
    public static DividerComponent lineDividerLightBgFull()
    {
        return lineDivider(MNColorKt.ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder), true);
    }
    public static DividerComponent separator(MNColor color)
    {
        return separator(R.dimen.pixel_1dp, color);
    }
    public static DividerComponent spaceDivider(@DimenRes int height)
    {
        // Only a height is set, so no line is shown and the divider is plain empty space.
        return new DividerComponent(new DividerModel().setHeight(height));
    }
    public static DividerComponent spaceDivider10dp()
    {
        return spaceDivider(R.dimen.pixel_10dp);
    }
    public static DividerComponent spaceDivider20dp()
    {
        return spaceDivider(R.dimen.pixel_20dp);
    }
    public static DividerComponent spaceDivider40dp()
    {
        return spaceDivider(R.dimen.pixel_40dp);
    }
    public static DividerComponent spaceDividerFullWeight()
    {
        // Weight 1 makes onPopulateView set the height to 0, so the divider's size comes from its
        // weight in the parent.
        return spaceDividerWithWeight(1);
    }
    public static DividerComponent spaceDividerWithWeight(@FloatRange(from = 0f, to = 1f) float weight)
    {
        return new DividerComponent(new DividerModel().setWeight(weight));
    }
    //end region

    public DividerComponent(DividerModel dividerModel)
    {
        super(dividerModel);

        this.dividerModel = dividerModel;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_divider;
    }

    /**
     * Nothing to prepare; every style is applied in onPopulateView, so repopulating restyles the
     * divider after a model change.
     */
    @Override
    public void onInitializeLayout(@NonNull View root)
    {
    }

    @Override
    public void onRenderLayout()
    {
    }

    @Override
    public void onPopulateView()
    {
        // Weight wins over height. With a weight the height is set to 0; otherwise a non-empty
        // height is applied with weight 0.
        if (this.dividerModel.hasWeight())
        {
            ViewKt.setLayoutParamsWeight(getRootView(), getModel().getWeight());
            ViewKt.setLayoutParamsHeight(getRootView(), 0);
        }
        //if the model has a height, apply that to the root view
        else if (getModel().hasHeight())
        {
            ViewKt.setLayoutParamsWeight(getRootView(), 0);
            ViewKt.setLayoutParamsHeight(getRootView(), this.dividerModel.getHeight().get(this));
        }

        //style the view's width
        int viewWidth = this.dividerModel.getWidth().get(this);
        // Only the width changes here; the line keeps its current height, and its thickness is set
        // below.
        ViewHelper.alterViewDimensions(mLine, viewWidth, mLine.getHeight());

        //check if there's a line to render
        if (this.dividerModel.hasLine())
        {
            //set Gone rule to visible
            ViewHelper.showViews(mLine);

            //style the line
            ViewKt.setBackgroundColor(mLine, this.dividerModel.getLineColor());

            //style the line's thickness
            FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) mLine.getLayoutParams();
            // The cast requires the line's layout params to be FrameLayout params.
            lineParams.height = resolveDimen(this.dividerModel.getLineThickness());
            mLine.setLayoutParams(lineParams);
        }
        else
        {
            //remove the divider from the view
            ViewHelper.removeViews(mLine);
        }
    }

    public static DividerComponent lineDivider(MNColor color, Boolean fillParent)
    {
        // fillParent is unboxed, so it must not be null; true gives MATCH_PARENT and false the
        // 180dp default.
        MNDimen width = DividerModel.getFullWidthOrDefault(fillParent);
        // A 61dp tall box with a 1dp line inside it.
        return new DividerComponent(new DividerModel()
                                   .setHeight(R.dimen.pixel_61dp)
                                   .setWidth(width)
                                   .showLine(color));
    }
    public static DividerComponent separator(MNColor color, boolean fillParent)
    {
        return separator(R.dimen.pixel_1dp, color, fillParent);
    }
    public static DividerComponent separator(@DimenRes int thicknessRes, MNColor color)
    {
        return separator(thicknessRes, color, true);
    }
    public static DividerComponent separator(@DimenRes int thicknessRes, MNColor color, boolean fillParent)
    {
        MNDimen width = DividerModel.getFullWidthOrDefault(fillParent);
        // Height and line thickness use the same resource, so the divider is exactly as tall as
        // its line.
        return new DividerComponent(new DividerModel()
                                   .setHeight(thicknessRes)
                                   .setWidth(width)
                                   .showLine(thicknessRes, color));
    }

}
