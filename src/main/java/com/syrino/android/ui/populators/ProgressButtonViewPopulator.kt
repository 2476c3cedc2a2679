/*
 * Drives a loading-button layout bound from a RelativeLayout, made of a text view with a
 * state-based background, an icon image, a circular image and a progress bar. Most setters change
 * one bound view and return the same instance, so calls can be chained. The background color and
 * clickable flag are shared state that applyBackground reads to rebuild the text view's
 * background. setClickable only stores its flag, so it takes effect at the next setColor,
 * setColorId or updateButton call. startImageAnimation schedules its end callback from the total
 * frame time of the icon's AnimationDrawable.
 */
package com.syrino.android.ui.populators

import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.databinding.LoadingButtonLayoutBinding
import com.syrino.android.extensions.BitmapUtil
import com.syrino.android.extensions.adjustAlpha
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.resolveDrawable
import com.syrino.android.extensions.safePost
import com.syrino.android.extensions.visible

class ProgressButtonViewPopulator(layout: RelativeLayout)
{
    val binding = LoadingButtonLayoutBinding.bind(layout)

    /**
     * Stays 0 until setColor, setColorId or updateButton runs; these are the only paths into
     * applyBackground, so the text view keeps its layout background until one of them is called.
     */
    @ColorInt
    private var backgroundColor = 0

    private var clickable = true

    /**
     * Builds a new StateListDrawable on every call. The pressed entry is added before the empty
     * state set, because that empty set matches any state and the first matching entry wins. When
     * clickable is false, no pressed entry exists, so a press shows the normal color.
     */
    private fun applyBackground()
    {
        val states = StateListDrawable()

        val drawableLight = binding.root.resolveDrawable(R.drawable.light_circle)
        // mutate() lets the color change without altering other drawables that share this
        // resource's constant state.
        val gradientDrawablePressed = drawableLight.mutate() as GradientDrawable

        gradientDrawablePressed.setColor(backgroundColor.adjustAlpha(0.2f))

        // A second mutate() on the same drawable returns the same instance, so copy it first
        val gradientDrawable = (drawableLight.constantState?.newDrawable() ?: drawableLight).mutate() as GradientDrawable

        gradientDrawable.setColor(backgroundColor)

        if (clickable) {
            states.addState(
                intArrayOf(android.R.attr.state_pressed),
                gradientDrawablePressed
            )
        }

        states.addState(
            intArrayOf(),
            gradientDrawable
        )

        binding.contentTextView.background = states
    }

    fun setCheckedCircleAnimation(): ProgressButtonViewPopulator
    {
        binding.iconImageView.setImageResource(R.drawable.checked_circle_animation)
        binding.iconImageView.visible()
        return this
    }

    fun setCircularImageBitmap(bitmap : Bitmap): ProgressButtonViewPopulator{
        // The bitmap is only applied when BitmapUtil.isSafeToUse accepts it. The view is made
        // visible either way and keeps whatever image it already held.
        if(BitmapUtil.isSafeToUse(bitmap)){
            binding.iconCircularImage.setImageBitmap(bitmap)
        }
        binding.iconCircularImage.visible()
        return this
    }

    fun setCircularImageSize(@DimenRes imageSizeID : Int): ProgressButtonViewPopulator{
        val imgSize = binding.root.resolveDimen(imageSizeID)
        // Width and height get the same value, so the image stays square. Assigning layoutParams
        // back makes the view pick up the new size.
        val layoutParams = binding.iconCircularImage.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = imgSize
        layoutParams.height = imgSize
        binding.iconCircularImage.layoutParams = layoutParams
        return this
    }

    /**
     * Only stores the flag; the background is not rebuilt here.
     */
    fun setClickable(clickable: Boolean): ProgressButtonViewPopulator
    {
        this.clickable = clickable
        return this
    }

    fun setColor(@ColorInt color: Int): ProgressButtonViewPopulator
    {
        backgroundColor = color
        applyBackground()
        return this
    }

    fun setColorId(@ColorRes colorID: Int): ProgressButtonViewPopulator
    {
        return setColor(binding.root.resolveColor(colorID))
    }

    fun setCompletedCheckedCircle(): ProgressButtonViewPopulator
    {
        binding.iconImageView.setImageResource(R.drawable.checked_circle_animated_9)
        binding.iconImageView.visible()
        return this
    }

    fun setImageColorId(@ColorRes colorID: Int): ProgressButtonViewPopulator
    {
        binding.iconImageView.setColorFilter(binding.root.resolveColor(colorID))
        return this
    }

    fun setImageSize(@DimenRes imageSizeID : Int): ProgressButtonViewPopulator{
        val imgSize = binding.root.resolveDimen(imageSizeID)
        val layoutParams = binding.iconImageView.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = imgSize
        layoutParams.height = imgSize
        binding.iconImageView.layoutParams = layoutParams
        return this
    }

    fun setProgressBarColorId(@ColorRes colorID: Int): ProgressButtonViewPopulator
    {
        GeneralViewPopulator.populateSpinner(binding.progressBar, colorID)
        return this
    }

    fun setProgressBarSize(@DimenRes imageSizeID : Int): ProgressButtonViewPopulator{
        val imgSize = binding.root.resolveDimen(imageSizeID)
        val layoutParams = binding.progressBar.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = imgSize
        layoutParams.height = imgSize
        binding.progressBar.layoutParams = layoutParams
        return this
    }

    fun setTextColorId(@ColorRes textColorID: Int): ProgressButtonViewPopulator
    {
        binding.contentTextView.setTextColorRes(textColorID)
        return this
    }

    fun setTextSize(@DimenRes textSizeID: Int): ProgressButtonViewPopulator
    {
        binding.contentTextView.setTextSizeRes(textSizeID)
        return this
    }

    fun setTypeface(font: Typeface): ProgressButtonViewPopulator
    {
        binding.contentTextView.typeface = font
        return this
    }

    fun showImage(show: Boolean): ProgressButtonViewPopulator
    {
        binding.iconImageView.visible(show)
        return this
    }

    fun showProgressBar(show: Boolean): ProgressButtonViewPopulator
    {
        binding.progressBar.visible(show)
        return this
    }

    @JvmOverloads
    fun startImageAnimation(onAnimationEnd: MNAction = MNAction { }) {
        val animation = binding.iconImageView.drawable as? AnimationDrawable

        animation?.let {
            var delay = 0

            // Adds up one pass of the frames; for example, frames of 100, 50 and 50 ms give a 200
            // ms delay.
            for (i in 0 until it.numberOfFrames) delay += it.getDuration(i)

            // The callback is posted before start(), and its delay counts from this post. If the
            // icon's drawable is not an AnimationDrawable, nothing is posted and the callback
            // never runs.
            binding.iconImageView.safePost({ onAnimationEnd.run() }, delay.toLong())

            it.start()
        }
    }

    fun stopImageAnimation()
    {
        val animation = binding.iconImageView.drawable as? AnimationDrawable

        // Does nothing when the icon holds no AnimationDrawable.
        if (animation != null)
            animation.stop()
    }

    /**
     * Sets the color and clickable flag together before a single background rebuild, then applies
     * progress bar visibility. Unlike the setters, it returns nothing and cannot be chained.
     */
    fun updateButton(
        @ColorRes mainColorID: Int,
        progressBarVisibility: Boolean,
        clickable: Boolean
    ) {
        backgroundColor = binding.root.resolveColor(mainColorID)
        this.clickable = clickable
        applyBackground()
        binding.progressBar.visible(progressBarVisibility)
    }

    /**
     * With no argument, the whole layout is made visible.
     */
    fun visible(visible: Boolean = true): ProgressButtonViewPopulator
    {
        binding.root.visible(visible)
        return this
    }
}
