/*
 * Holds a divider's size and line settings: a height and a width as MNDimen values, an optional
 * layout weight, and an optional line color and thickness. The has-methods tell DividerComponent
 * which settings apply, and the setters return this for chaining.
 */
package com.syrino.android.ui.components;

import androidx.annotation.DimenRes;
import androidx.annotation.FloatRange;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.dimensions.MNDimen;
import com.syrino.android.data.json.ThemeData;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;

public class DividerModel extends BaseComponentModel<DividerModel>
{
    /**
     * These defaults of 180dp width and 30dp height apply until a setter replaces them.
     */
    public static final MNDimen DEFAULT_WIDTH  = MNDimen.fromDimensionRes(R.dimen.pixel_180dp);
    public static final MNDimen DEFAULT_HEIGHT = MNDimen.fromDimensionRes(R.dimen.pixel_30dp);

    public MNDimen height = DEFAULT_HEIGHT;
    public MNDimen width = DEFAULT_WIDTH;
    /**
     * null means no weight; hasWeight also rejects negative values.
     */
    public Float weight = null;

    public MNColor lineColor = MNColor.EMPTY;
    /**
     * null means no line; showLine sets it.
     */
    @DimenRes public Integer lineThickness;

    public static MNDimen getFullWidthOrDefault(boolean fillWidth)
    {
        return fillWidth ? MNDimen.MATCH_PARENT : DEFAULT_WIDTH;
    }

    public MNDimen getHeight()
    {
        return height;
    }

    public MNColor getLineColor()
    {
        return lineColor;
    }

    @DimenRes
    public int getLineThickness()
    {
        // Unboxes, so call only when hasLine is true; otherwise it throws a NullPointerException.
        return lineThickness;
    }

    public float getWeight()
    {
        // The same unboxing rule applies: call only after hasWeight is true.
        return weight;
    }

    public MNDimen getWidth()
    {
        return width;
    }

    public boolean hasHeight()
    {
        return height.isNotEmpty();
    }

    public boolean hasLine()
    {
        // A line exists once a thickness is set, whatever the color.
        return lineThickness != null;
    }

    public boolean hasWeight()
    {
        return this.weight != null && this.weight >= 0;
    }

    public boolean hasWidth()
    {
        return width.isNotEmpty();
    }

    public DividerModel setHeight(@DimenRes int height)
    {
        this.height = MNDimen.fromDimensionRes(height);
        return this;
    }

    public DividerModel setWeight(@FloatRange(from = 0f, to = 1f) float weight)
    {
        this.weight = weight;
        return this;
    }


    public DividerModel setWidth(@DimenRes int width) {
        this.width = MNDimen.fromDimensionRes(width);
        return this;
    }

    public DividerModel setWidth(MNDimen width) {
        this.width = width;
        return this;
    }

    public DividerModel showLine(MNColor lineColor)
    {
        // Defaults the thickness to 1dp.
        return showLine(R.dimen.pixel_1dp, lineColor);
    }

    public DividerModel showLine(@DimenRes int lineThickness, MNColor lineColor)
    {
        this.lineThickness = lineThickness;
        this.lineColor = lineColor;
        return this;
    }

    public DividerModel showLineThemeHeaderColor(@DimenRes int lineThickness, ThemeData themeData)
    {
        // Uses the theme's header color as the line color.
        return showLine(lineThickness, themeData.getHeaderColor());
    }
}
