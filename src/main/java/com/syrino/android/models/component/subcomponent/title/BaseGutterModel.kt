/*
 * Shared state for the title gutter models: left and right margins, a coachmark flag and a hook
 * for recoloring. Setters return this cast to T, so chained calls keep the subclass type. The cast
 * holds because every subclass here passes itself as T.
 */
package com.syrino.android.models.component.subcomponent.title

import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import com.syrino.android.R
import com.syrino.android.extensions.getDp
import com.syrino.android.models.component.subcomponent.BaseSubComponentModel
import com.syrino.android.models.json.data.ThemeData

/**
 * Base class for title gutter sub models.
 * Has layout margins and a method for changing colors.
 *
 * Specific models should override alignColors.
 */
abstract class BaseGutterModel<T> : BaseSubComponentModel<T>()
{
    var leftMargin = 0
        private set
    var rightMargin = 0
        private set
    var showCoachmark = false
        private set

    fun setLeftMargin(@Dimension dimen: Int): T
    {
        leftMargin = dimen
        return this as T
    }

    /**
     * Resolves the dimension resource through getDp and stores the result, so leftMargin holds the
     * resolved value, not the resource id.
     */
    fun setLeftMarginRes(@DimenRes dimenRes: Int): T = setLeftMargin(dimenRes.getDp())
    fun setDefaultLeftMargin(): T = setLeftMarginRes(R.dimen.pixel_8dp)

    fun setRightMargin(@Dimension dimen: Int): T
    {
        rightMargin = dimen
        return this as T
    }

    fun setRightMarginRes(@DimenRes dimenRes: Int): T = setRightMargin(dimenRes.getDp())
    fun setDefaultRightMargin(): T = setRightMarginRes(R.dimen.pixel_8dp)

    fun setCoachmarkShown(show: Boolean): T
    {
        showCoachmark = show
        return this as T
    }

    /**
     * The default changes nothing and returns this. Overrides call it first, then pick their
     * colors from the style and theme.
     */
    open fun alignColors(colorStyle: Int, theme: ThemeData): T =
        this as T
}
