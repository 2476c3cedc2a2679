/*
 * Shared state for title gutter models: left and right margin resources and the coachmark flag.
 * Setters return the concrete model type T for chaining. Margins start at the 0dp dimension, and
 * the default setters switch them to the 8dp one. alignColors is a hook that subclasses may
 * override to adapt colours, and here it changes nothing.
 */
package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DimenRes
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.ThemeData
import com.syrino.android.ui.components.subcomponent.BaseSubComponentModel

@StabilityInferred(parameters = 0)
abstract class BaseGutterModel<T : BaseGutterModel<T>> : BaseSubComponentModel<T>()
{
    @DimenRes
    private var _leftMarginRes: Int = R.dimen.pixel_0dp

    @DimenRes
    private var _rightMarginRes: Int = R.dimen.pixel_0dp

    /**
     * The gutter items read this to show and animate the pulse, and only setCoachmarkShown changes
     * it.
     */
    var showCoachmark: Boolean = false
        private set

    @DimenRes
    fun getLeftMarginRes(): Int
    {
        return _leftMarginRes
    }

    @DimenRes
    fun getRightMarginRes(): Int
    {
        return _rightMarginRes
    }

    open fun alignColors(colorStyle: TitleColorStyle, theme: ThemeData): T
    {
        // The unchecked cast holds as long as each subclass passes itself as T, as
        // AvatarGutterModel and BadgeGutterModel do.
        return this as T
    }

    fun setCoachmarkShown(show: Boolean): T
    {
        showCoachmark = show
        return this as T
    }

    fun setDefaultLeftMargin(): T
    {
        return setLeftMarginRes(R.dimen.pixel_8dp)
    }

    fun setDefaultRightMargin(): T
    {
        return setRightMarginRes(R.dimen.pixel_8dp)
    }

    fun setLeftMarginRes(@DimenRes dimenRes: Int): T
    {
        _leftMarginRes = dimenRes
        return this as T
    }

    fun setRightMarginRes(@DimenRes dimenRes: Int): T
    {
        _rightMarginRes = dimenRes
        return this as T
    }
}
