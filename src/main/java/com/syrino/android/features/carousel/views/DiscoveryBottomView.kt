/*
 * A fixed-height bar for the bottom of a discovery card. Its left slot shows a more-menu icon, a
 * text label or a status icon, and an optional right text is pushed to the far edge by a weighted
 * spacer. Each left-side show method hides the other two left items before revealing its own, so
 * after any of them at most one left item is visible. setStyle recolours the background and every
 * child. The THEME branch reads themeData, which comes from the current network's theme at
 * construction and can later be replaced through themeContext.
 */
package com.syrino.android.features.carousel.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.Space

import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IconView

import kotlin.annotation.AnnotationRetention

@StabilityInferred(parameters = 0)
class DiscoveryBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Int constants accepted by setStyle; with source retention nothing checks callers at runtime,
     * so any Int can be passed.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
        companion object {
            const val LIGHT = 0
            const val DARK = 1
            const val TRANSPARENT = 2
            const val THEME = 3
        }
    }

    /**
     * Int constants accepted by showStatusTag.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class StatusType {
        companion object {
            const val MEMBER = 0
            const val HOST = 1
        }
    }

    /**
     * Its click is forwarded to onMoreClickListener, which is read at click time, so the listener
     * may be set or replaced after construction.
     */
    internal val moreIcon = IconView(context)
    private val leftText = CustomTextView(context)
    private val statusIcon = IconView(context)
    private val bottomSpace = Space(context)
    private val rightText = CustomTextView(context)
    /**
     * Assigned at the very start of init, before setStyle runs, so the THEME branch never reads it
     * uninitialised.
     */
    private lateinit var themeData: ThemeData
    internal var onMoreClickListener: OnClickListener? = null

    init {
        themeData = Network.current().theme
        gravity = Gravity.CENTER_VERTICAL
        // The order of these addView calls is the left-to-right order of the children in the bar.
        addView(moreIcon)
        addView(leftText)
        addView(statusIcon)
        addView(bottomSpace)
        addView(rightText)
        setBackgroundResource(R.drawable.card_rectangle_bottom)
        moreIcon.setIconSize(24)
        moreIcon.setImageResource(R.drawable.more_24)
        moreIcon.setMarginsRes(R.dimen.pixel_5dp)
        moreIcon.setOnClickListener { onMoreClickListener?.onClick(it) }
        leftText.setMarginsRes(R.dimen.pixel_15dp)
        leftText.gone()
        statusIcon.setIconSize(16)
        statusIcon.setImageResource(R.drawable.check_circle_fill_16)
        statusIcon.setMarginsRes(R.dimen.pixel_10dp)
        // This must come after addView, which gives the spacer default LinearLayout params;
        // otherwise the cast would fail on null. A width of 0 with weight 1 gives the spacer all
        // leftover width, which pushes rightText to the right edge.
        bottomSpace.layoutParams = (bottomSpace.layoutParams as LayoutParams).apply {
            width = 0
            weight = 1f
        }
        rightText.gone()
        rightText.setMarginsRes(right = R.dimen.pixel_15dp)
        // The bar starts in the dark style; callers switch it with setStyle.
        setStyle(Style.DARK)
    }

    /**
     * The parent's height spec is ignored and the bar is measured at exactly bottomHeight, while
     * the width spec passes through unchanged.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                bottomHeight,
                MeasureSpec.EXACTLY,
            ),
        )
    }

    @Dimension
    private val bottomHeight = resolveDimen(R.dimen.discovery_card_bottom_height)

    /**
     * The setter only swaps the theme and does not repaint, so call setStyle(Style.THEME)
     * afterwards for the new colours to show.
     */
    var themeContext: ThemeData
        get() = themeData
        set(themeData) { this.themeData = themeData }

    /**
     * Calling showMoreMenu(false) leaves all three left items hidden.
     */
    fun showMoreMenu(show: Boolean = true) {
        leftText.gone()
        statusIcon.gone()
        moreIcon.visible(show)
    }
    fun showLeftText(text: String) {
        moreIcon.gone()
        statusIcon.gone()
        leftText.run {
            setText(text)
            visible()
        }
    }
    /**
     * Independent of the left slot; none of the left-side methods touch rightText.
     */
    fun showRightText(text: String) {
        rightText.run {
            visible()
            setText(text)
        }
    }
    /**
     * An unknown statusType leaves the previous icon in place but still makes it visible.
     */
    fun showStatusTag(statusType: Int) {
        statusIcon.run {
            when (statusType) {
                StatusType.MEMBER -> setImageResource(R.drawable.check_circle_fill_16)
                StatusType.HOST -> setImageResource(R.drawable.crown_fill_16)
                else -> { }
            }
        }
        moreIcon.gone()
        leftText.gone()
        statusIcon.visible(true)
    }

    fun removeRightText() {
        rightText.gone()
    }

    fun removeLeftItems() {
        moreIcon.gone()
        leftText.gone()
        statusIcon.gone()
    }

    fun setOnMoreClickListener(listener: OnClickListener) {
        onMoreClickListener = listener
    }

    /**
     * DARK and TRANSPARENT share contentColor and differ only in background. THEME applies colour
     * values from themeData directly, while the other branches pass colour resource ids.
     */
    fun setStyle(style: Int) {
        when(style) {
            Style.DARK -> {
                paintBackground(darkBackgroundColor)
                moreIcon.paint(contentColor)
                leftText.setTextColorRes(contentColor)
                statusIcon.paint(contentColor)
                rightText.setTextColorRes(contentColor)
            }
            Style.TRANSPARENT -> {
                paintBackground(R.color.black_alpha0)
                moreIcon.paint(contentColor)
                leftText.setTextColorRes(contentColor)
                statusIcon.paint(contentColor)
                rightText.setTextColorRes(contentColor)
            }
            Style.THEME -> {
                paintBackground(themeData.buttonTextTransparentBackground)
                moreIcon.paintColor(themeData.textOnButtonColor)
                leftText.setTextColor(themeData.textOnButtonColor)
                statusIcon.paintColor(themeData.textOnButtonColor)
                rightText.setTextColor(themeData.textOnButtonColor)
            }
            // Style.LIGHT and any unknown style
            else -> {
                paintBackground(lightBackgroundColor)
                moreIcon.paint(lightContentColor)
                leftText.setTextColorRes(lightContentColor)
                statusIcon.paint(lightContentColor)
                rightText.setTextColorRes(lightContentColor)
            }
        }
    }
}

/**
 * These file-level colour resource ids are chosen once by ifDarkLight when first initialised and
 * are shared by every instance.
 */
@get:ColorRes
private val darkBackgroundColor =
    ifDarkLight(R.color.white_alpha20, R.color.semantic_placeholder)

@get:ColorRes
private val contentColor = ifDarkLight(
    R.color.grey_8,
    R.color.semantic_placeholder,)

@get:ColorRes
private val lightBackgroundColor =
    ifDarkLight(R.color.grey_5_alpha10, R.color.semantic_placeholder)

@get:ColorRes
private val lightContentColor = ifDarkLight(
    R.color.grey_5,
    R.color.semantic_placeholder,)
