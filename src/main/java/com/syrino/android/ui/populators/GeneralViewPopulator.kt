package com.syrino.android.ui.populators

import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.syrino.android.extensions.paintLoadingProgressBar
import com.syrino.android.extensions.paintLoadingProgressBarColor

/** Shared view set-up used by several components. */
object GeneralViewPopulator
{
    /** Tints a loading spinner with a colour resource. */
    @JvmStatic
    fun populateSpinner(progressBar: ProgressBar?, @ColorRes colorId: Int) = progressBar.paintLoadingProgressBar(colorId)

    /** Tints a loading spinner with a resolved colour. */
    @JvmStatic
    fun populateSpinnerColor(progressBar: ProgressBar?, @ColorInt color: Int) = progressBar.paintLoadingProgressBarColor(color)
}
