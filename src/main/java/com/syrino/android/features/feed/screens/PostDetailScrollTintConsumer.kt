/*
 * Turns the list's scroll position into a ratio capped at 0.7. In dark mode the ratio becomes the
 * alpha over a base color; in light mode it is the blend amount from the theme's button color
 * toward white or black.
 */
package com.syrino.android.features.feed.screens


import com.syrino.android.R
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.utils.ViewHelper

import java.io.Serializable

/**
 * Tints the container background according to how far the post detail list is scrolled.
 */
class PostDetailScrollTintConsumer(val fragment: PostDetailFragment, val dark: Boolean) : MNTriConsumer<RecyclerModel?, Int?, Int?>, Serializable {
    override fun accept(model: RecyclerModel?, dx: Int?, dy: Int?) {
        fragment.apply {
            val layoutManagerValue = layoutManagerLazy.value

            // Once the first visible item is past position 0, the ratio is held at 0.7.
            val ratio = if (layoutManagerValue.findFirstVisibleItemPosition() > 0) {
                0.7f
            } else {
                val verticalScrollOffset = recyclerComponent.recycler.computeVerticalScrollOffset()
                val scrolledDistance = recyclerHeightLazy.value
                val max = if (dark) {
                    .3f
                } else 0.0f
                (verticalScrollOffset.toFloat()/scrolledDistance.toFloat()).coerceIn(max, .7f)
            }

            if (dark) {
                val color = ViewHelper.adjustColorAlpha(resolveColor(R.color.black.ifDarkLight(R.color.semantic_placeholder)), ratio)
                withContainerBackgroundTint(color)
            } else {
                val transformedRatio = ViewHelper.blendColors(postCard.contextTheme.buttonColor.get(fragment),
                    resolveColor(if (postCard.contextTheme.isButtonColorLight) R.color.white else R.color.black),
                    ratio
                )
                withContainerBackgroundColor(transformedRatio)
            }
        }

    }
}
