/*
 * Shows a SpinnerView centered in a full-width FrameLayout that is built in code. The setters
 * return the holder, so they can be chained, as the adapter's create does.
 */
package com.syrino.android.ui.components.recycler

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.views.SpinnerView

class LoadingViewHolder(context: Context): RecyclerView.ViewHolder(FrameLayout(context)) {
    /**
     * 48 is only a starting size; callers may set another.
     */
    val spinner: SpinnerView = SpinnerView(context).apply { size = 48 }

    init {
        itemView.run {
            this as FrameLayout

            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(spinner)
            // addView gave the spinner FrameLayout.LayoutParams, so this cast holds, and the
            // gravity centers it.
            spinner.layoutParams = (spinner.layoutParams as FrameLayout.LayoutParams)
                .apply { gravity = Gravity.CENTER }
        }
    }

    fun setSpinnerColor(color: Int) = this.apply {
        spinner.setColor(color)
    }

    fun setSpinnerSize(size: Int) = this.apply {
        spinner.size = size
    }
}
