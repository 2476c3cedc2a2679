/*
 * Shows two circular avatars stacked in one frame: a smaller, faded one on the left and a larger
 * one drawn over it on the right. The right avatar's left margin, circle background and elevation
 * all depend on whether the left image is visible. For that reason, setLeftImageUrl restyles the
 * right avatar after changing the left one's visibility. A blank left URL hides the left image and
 * moves the right avatar back to the start.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.visible
import com.syrino.android.ui.utils.ViewHelper

/**
 * The left size is used both for the left view itself and, halved, as the right avatar's
 * horizontal offset.
 */
private val LEFT_IMAGE_SIZE_RES = R.dimen.pixel_32dp
private val RIGHT_IMAGE_SIZE_RES = R.dimen.pixel_48dp

class DualStackedAvatarView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  private val leftImageView: AsyncCircularImageView
  private val rightImageView: AsyncCircularImageView

  init {
    leftImageView = AsyncCircularImageView(context).apply {
      val leftImageSize = resolveDimen(LEFT_IMAGE_SIZE_RES)
      val leftLayoutParams = LayoutParams(leftImageSize, leftImageSize).apply {
        gravity = Gravity.CENTER_VERTICAL
      }
      layoutParams = leftLayoutParams

      alpha = 0.4f
    }

    rightImageView = AsyncCircularImageView(context).apply {
      val rightImageSize = resolveDimen(RIGHT_IMAGE_SIZE_RES)
      val rightLayoutParams = LayoutParams(rightImageSize, rightImageSize)

      layoutParams = rightLayoutParams
      // This runs before either view is added to the frame.
      styleOverlappingAvatar(this, layoutParams as LayoutParams)
      // Replaces the elevation that styleOverlappingAvatar just set with the raised value,
      // whatever visibility it saw.
      elevation = leftImageView.elevation + resolveDimen(R.dimen.pixel_2dp)
    }

    addView(leftImageView)
    addView(rightImageView)
  }

  private fun styleOverlappingAvatar(
    avatar: AsyncCircularImageView,
    layoutParams: LayoutParams
  ) {
    val hasLeftImage = ViewHelper.isViewVisible(leftImageView)
    // Offsetting by half the left size makes the right avatar cover the right half of the left
    // one.
    layoutParams.leftMargin = if (hasLeftImage)
      resolveDimen(LEFT_IMAGE_SIZE_RES) / 2 else 0

    avatar.setCircleBackgroundColor(
      resolveColor(if (hasLeftImage) R.color.white else R.color.black_alpha0)
    )
    avatar.elevation = if (hasLeftImage)
      leftImageView.elevation + resolveDimen(R.dimen.pixel_2dp)
    else
      0f
  }

  fun setLeftImageUrl(leftImageUrl: String) {
    when {
      leftImageUrl.isBlank() -> leftImageView.visible(false)
      else -> {
        leftImageView.visible(true)
        leftImageView.load(leftImageUrl)
      }
    }

    styleOverlappingAvatar(
      rightImageView,
      rightImageView.layoutParams as LayoutParams
    )
  }

  fun setRightImageUrl(rightImageUrl: String) {
    // Unlike the left side, a blank URL is passed straight to load and the right avatar stays
    // shown.
    rightImageView.load(rightImageUrl)
  }
}
