/*
 * Source-retained string constants for toast styles, each mapped to a pair of color resources so
 * that a toast's text and background stay matched.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor

@Retention(AnnotationRetention.SOURCE)
@StringDef(ToastStyle.DEFAULT, ToastStyle.SUCCESS, ToastStyle.WARNING, ToastStyle.CAUTION)
annotation class ToastStyle
{
    companion object
    {
        const val DEFAULT = "default"
        const val SUCCESS = "success"
        const val WARNING = "warning"
        const val CAUTION = "caution"

        // Any unrecognized style, DEFAULT included, falls back to the inverted text color, which
        // pairs with the inverted fill from getBackgroundColor.
        fun getTextColor(@ToastStyle style: String): MNColor = MNColor.fromColorRes(
            when (style)
            {
                SUCCESS -> R.color.text_on_success
                WARNING -> R.color.text_on_warning
                CAUTION -> R.color.text_on_caution
                else -> R.color.text_inverted
            }
        )

        // Must stay in step with getTextColor: for each style this picks the fill that the style's
        // text color is meant to sit on.
        fun getBackgroundColor(@ToastStyle style: String): MNColor = MNColor.fromColorRes(
            when (style)
            {
                SUCCESS -> R.color.fill_success
                WARNING -> R.color.fill_warning
                CAUTION -> R.color.fill_caution
                else -> R.color.fill_inverted
            }
        )
    }
}
