/*
 * Builds a button as a RelativeLayout that centres a row holding a label and an optional icon,
 * with a spinner centred over it. Fill, stroke and corners are all painted through one
 * GradientDrawable kept as the background. Setters record the text, background and stroke colours
 * and the stroke width in fields, so setEnabled can later repaint with the disabled variants
 * derived from them. setButtonModel and setButtonFromStyle apply a whole look by calling the
 * single setters in a fixed order, and init runs setButtonModel once with a default fill model.
 * The size code drives the measured height and the icon and spinner sizes, and the single corner
 * radius also shapes the outline rebuilt on each size change.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.SingleClickListener
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.*
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.models.view.ButtonViewModel
import java.util.Locale
import timber.log.Timber

@Suppress(
    "LeakingThis",
    "TooManyFunctions",
)
class ButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Last stroke width in pixels, kept so setEnabled can reapply the stroke; removeStroke sets it
     * to 0.
     */
    @Dimension
    private var m_StrokeWidth = 0

    // Legacy alignment: 0 = icon before text, 1 = icon only, otherwise icon after text
    private var m_HorizontalIconAlignment = 0

    /**
     * Last single corner radius in pixels; the outline provider reads it to choose a plain or
     * rounded rect.
     */
    @Dimension
    private var m_CornerRadius = 0

    /**
     * Read only by setText, so changing it leaves the current label as it is until the next
     * setText.
     */
    private var m_IsAllCaps = false

    /**
     * Size code; 3 is the default and the only one that keeps the parent's height spec, while 0,
     * 1, 2 and 4 map to fixed heights in customHeight.
     */
    private var m_Size = 3
    /**
     * These colours stay EMPTY until set, and setEnabled skips any that are still empty, leaving
     * the label or drawable as it was.
     */
    private var m_TextColorMNColor = MNColor.EMPTY
    private var m_StrokeMNColor = MNColor.EMPTY
    private var m_BgMNColor = MNColor.EMPTY
    private val m_LytTextIcon: LinearLayout = LinearLayout(context)
    private val m_LblText: CustomTextView = CustomTextView(context)
    private val m_Icon: IconView = IconView(context)
    private val m_Spinner: SpinnerView = SpinnerView(context)
    /**
     * One drawable holds fill, stroke and corners; ensureBackground puts it back if the background
     * was cleared.
     */
    private val m_BackgroundDrawable: GradientDrawable = GradientDrawable()

    init {
        gravity = Gravity.CENTER
        background = m_BackgroundDrawable

        m_LblText.id = R.id.button_view_text
        m_Icon.id = R.id.button_view_icon
        m_Icon.gone()
        m_Spinner.id = R.id.button_view_spinner
        m_Spinner.gone()

        // Label then icon is the starting order; setIcon removes and re-adds both to change it.
        m_LytTextIcon.gravity = Gravity.CENTER
        m_LytTextIcon.addView(m_LblText)
        m_LytTextIcon.addView(m_Icon)

        addView(m_LytTextIcon)
        addView(m_Spinner)

        // Both are centred, so the spinner sits where the content was when it replaces it.
        m_Spinner.addRelativeLayoutRule(RelativeLayout.CENTER_IN_PARENT)
        m_LytTextIcon.addRelativeLayoutRule(RelativeLayout.CENTER_IN_PARENT)

        // Sets text, size, corners, appearance and stroke once; the transparent background on the
        // next line runs afterwards, so it replaces whatever fill the model set.
        setButtonModel(ButtonViewModel.asFill(MNString.EMPTY, 0, Network.current().theme))
        this.setBackgroundColorRes(R.color.black_alpha0)

        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.ButtonView, defStyleAttr, 0)
            // Index 0 is the first attribute of the ButtonView styleable; a missing or blank value
            // keeps the empty text from the default model.
            attributes.getString(0)
                ?.takeUnless { it.isBlank() }
                ?.let { this@ButtonView.setText(it) }

            // A TypedArray must be recycled once read so the platform can reuse it.
            attributes.recycle()
        }
    }

    /**
     * Disabled variants are derived on each read, so setEnabled always works from the last colours
     * set and never loses the enabled ones.
     */
    private val bgColor: MNColor
        get() = if (isEnabled) m_BgMNColor else m_BgMNColor.toDisabledColor()

    @get:Dimension
    private val customHeight: Int
        get() = when (m_Size) {
            // Example: size 1 resolves pixel_36dp to pixels, which onMeasure turns into an EXACTLY
            // spec of that height.
            0 -> this.resolveDimen(R.dimen.pixel_54dp)
            1 -> this.resolveDimen(R.dimen.pixel_36dp)
            2 -> this.resolveDimen(R.dimen.pixel_24dp)
            4 -> this.resolveDimen(R.dimen.pixel_240dp)
            else -> LayoutParams.WRAP_CONTENT
        }

    /**
     * Sizes 1 and 3 give 16, size 2 gives 10, the rest 24; setSize and setTextWithRightArrow read
     * this.
     */
    private val iconSize: Int
        get() = when (m_Size) {
            1, 3 -> 16
            2 -> 10
            else -> 24
        }

    private val strokeColor: MNColor
        get() = if (isEnabled) m_StrokeMNColor else m_StrokeMNColor.toDisabledColor()

    private val textColor: MNColor
        get() = if (isEnabled) m_TextColorMNColor else m_TextColorMNColor.toDisabledColor()

    @Suppress("NullSafeMutableLiveData")
    private fun ensureBackground() {
        // The background can be set to null through the View API; restoring the drawable first
        // keeps later changes visible.
        if (background == null) {
            background = m_BackgroundDrawable
        }
    }

    /**
     * The stored alignment stays, so after an icon-only setting setText still hides the icon.
     */
    fun clearIcon() {
        m_Icon.setImageResource(0)
        m_Icon.gone()
    }

    fun isSpinnerShowing(): Boolean = m_Spinner.visibility == View.VISIBLE

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var finalHeightMeasureSpec = heightMeasureSpec

        // Size 3 keeps the incoming height spec, every other size forces a fixed height
        if (m_Size != 3) {
            // Example: size 0 forces the pixel_54dp height whatever the parent offers, while size
            // 3 leaves the parent's spec and the content to decide.
            finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(customHeight, MeasureSpec.EXACTLY)
        }

        super.onMeasure(widthMeasureSpec, finalHeightMeasureSpec)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // The provider captures width and height, so a new one is built on each size change to
        // keep the outline matching the view.
        outlineProvider = ButtonOutlineProvider(width, height)
    }

    fun removeStroke() {
        ensureBackground()
        // Width 0 with a transparent colour hides the stroke; the stroke colour field is kept, but
        // setEnabled reapplies it at width 0, so it stays hidden.
        m_BackgroundDrawable.setStroke(0, this.resolveColor(R.color.black_alpha0))
        m_StrokeWidth = 0
    }

    fun setActionWithTitle(actionWithTitle: ActionWithTitle) {
        this.setText(actionWithTitle.title)
        // Goes through the override below, so the action is wrapped in SingleClickListener.
        this.setOnClickListener {
            actionWithTitle.action.run()
        }
    }

    override fun setBackgroundColor(@ColorInt color: Int) {
        ensureBackground()
        m_BackgroundDrawable.setColor(color)
        // Recording the colour lets setEnabled derive the disabled fill from it.
        m_BgMNColor = MNColor.fromColor(color)
    }

    @Deprecated("Do not use button style anymore")
    @JvmOverloads
    fun setButtonFromStyle(
        style: Int,
        themeData: ThemeData = ThemeData(),
    ) {
        this.setBackgroundColor(ButtonStyle.getBgColor(style, themeData))

        val strokeColor: MNColor = ButtonStyle.getStrokeColor(style, themeData)

        // An empty stroke colour means no border, so the stroke is removed rather than painted.
        if (strokeColor.isNotEmpty()) {
            this.setDefaultStroke(strokeColor)
        } else {
            this.removeStroke()
        }

        // Appearance comes before colour because setTextAppearance records the appearance's
        // colour, which setTextColor then replaces.
        this.setTextAppearance(ButtonStyle.getTextAppearance(style))
        this.setTextColor(ButtonStyle.getTextColor(style, themeData))
        // Set last, so it affects only text set afterwards.
        m_IsAllCaps = ButtonStyle.isTextAllCaps(style)
    }

    fun setButtonModel(model: ButtonViewModel) {
        this.setText(model.text)

        this.setSize(model.buttonSize)
        this.setCornerRadiusRes(model.borderRadiusRes)

        if (model.hasOverrideTextColor()) {
            this.setTextAppearance(model.textAppearance, model.overrideTextColor)
        } else {
            this.setTextAppearance(model.textAppearance)
        }

        // Without a model background the previous fill is kept.
        if (model.hasBgColor()) {
            this.setBackgroundColor(model.bgColor)
        }

        if (model.hasStroke()) {
            this.setStroke(
                model.strokeWidth.get(context),
                model.strokeColor,
            )
        } else {
            this.removeStroke()
        }

        // Without a model icon any icon already shown stays in place.
        if (model.hasIcon()) {
            this.setIcon(
                model.iconRes!!,
                model.iconColor,
                model.iconAlignment,
            )
        }
    }

    fun setCheckmarkCenter() {
        this.setText("")
        // Alignment 1 is icon only, so the empty label is hidden and the check mark is centred,
        // tinted with the current text colour or its disabled variant.
        this.setIcon(R.drawable.check_breakout_circle_24, textColor, 1)
    }

    fun setCornerRadius(@Dimension cornerRadius: Int) {
        ensureBackground()
        // Stored so the outline rounds with the same radius.
        m_CornerRadius = cornerRadius
        m_BackgroundDrawable.cornerRadius = cornerRadius.toFloat()
    }

    fun setCornerRadiusRes(@DimenRes dimenResId: Int) {
        this.setCornerRadius(this.resolveDimen(dimenResId))
    }

    fun setDefaultStroke(color: MNColor) {
        this.setStroke(this.resolveDimen(R.dimen.pixel_1dp), color)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        ensureBackground()

        // Each part is repainted only when its colour is set; the stroke uses the stored width, so
        // a removed stroke stays at 0.
        if (textColor.isNotEmpty()) {
            m_LblText.setTextColor(textColor)
        }

        if (bgColor.isNotEmpty()) {
            m_BackgroundDrawable.setColor(bgColor.get(this))
        }

        if (strokeColor.isNotEmpty()) {
            m_BackgroundDrawable.setStroke(m_StrokeWidth, strokeColor.get(this))
        }
    }

    fun setHtmlText(htmlText: MNString) {
        setText(htmlText.get(context), true)
    }

    /**
     * Maps the legacy int to HorizontalAlignment and wraps the padding resource, then defers to
     * the main setIcon.
     */
    fun setIcon(
        @DrawableRes iconResId: Int,
        iconColor: MNColor,
        alignment: Int,
        @DimenRes paddingRes: Int = R.dimen.pixel_5dp,
    ) = this.setIcon(
        iconResId,
        iconColor,
        HorizontalAlignmentStyle.mapStyleToAlignment(alignment),
        MNDimen.fromDimensionRes(paddingRes)
    )

    fun setIconColor(@ColorInt color: Int) {
        ColorPainter.paintColor(m_Icon, color)
    }

    fun setIconSize(iconSize: Int) {
        m_Icon.setIconSize(iconSize)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Wrapping here applies SingleClickListener to every listener set on the button; null
        // stays null and clears the listener.
        super.setOnClickListener(l?.let(::SingleClickListener))
    }

    fun setSize(size: Int) {
        m_Size = size

        // For size 3 the spinner gets 24 while the icon getter gives 16.
        val iconSize = when(size) {
            1 -> 16
            2 -> 10
            else -> 24
        }

        m_Spinner.setSize(iconSize)

        // Only size 3, which wraps its height, pads the row by 8dp; fixed heights get none.
        val padding = when(size) {
            3 -> R.dimen.pixel_8dp
            else -> R.dimen.pixel_0dp
        }

        m_LytTextIcon.alterAllPaddingRes(padding)

        m_Icon.setIconSize(this.iconSize)

        invalidate()
    }

    fun setSpinnerColor(@ColorInt color: Int) {
        m_Spinner.setColor(color)
    }

    fun setStroke(@Dimension strokeWidth: Int, color: MNColor) {
        ensureBackground()
        // Width and colour are stored so setEnabled can repaint the stroke in its disabled
        // variant.
        m_BackgroundDrawable.setStroke(strokeWidth, color.get(this))
        m_StrokeWidth = strokeWidth
        m_StrokeMNColor = color
    }

    @JvmOverloads
    fun setText(@StringRes stringResourceId: Int, vararg templateArguments: Any = arrayOf()) {
        this.setText(this.resolveString(stringResourceId, *templateArguments))
    }

    fun setTextAllCaps(shouldAllCaps: Boolean) {
        m_IsAllCaps = shouldAllCaps
    }

    @JvmOverloads
    fun setTextAppearance(
        @StyleRes resourceId: Int,
        colorOverride: MNColor = MNColor.EMPTY,
    ) {
        m_LblText.setTextAppearance(resourceId)

        if (colorOverride.isNotEmpty()) {
            setTextColor(colorOverride)
        }

        // Reads the label's colour back after any override, so the field holds the override when
        // given and the appearance's colour otherwise.
        m_TextColorMNColor = MNColor.fromColor(m_LblText.textColors.defaultColor)
    }

    fun setTextColor(textOverrideColor: MNColor) {
        m_LblText.setTextColor(textOverrideColor)
        m_TextColorMNColor = textOverrideColor
    }

    fun setTextWithRightArrow(text: String) {
        // Text goes first, since setText clears compound drawables and would drop the arrow.
        this.setText(text)

        val drawable = this
            .resolveDrawable(R.drawable.arrow_tip_forward)
            .mutate()
        ColorPainter.paintColor(drawable, textColor.get(this))

        // Example: size 3 gives icon size 16, which IconSize turns into a pixel size for a square
        // bound.
        val sizePx = IconSize.getDimenFromIconSize(this, this.iconSize)

        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first.
        drawable.bounds = Rect(0, 0, sizePx, sizePx)

        m_LblText.setCompoundDrawables(null, null, drawable, null)
    }

    fun showSpinner(show: Boolean = true) {
        if (show) {
            // Views already GONE are skipped in both branches, so an icon-only button does not get
            // its label back when the spinner goes away.
            if (m_LblText.visibility != GONE) {
                m_LblText.hidden()
            }

            if (m_Icon.visibility != GONE) {
                m_Icon.hidden()
            }
        } else {
            if (m_LblText.visibility != GONE) {
                m_LblText.visible()
            }

            if (m_Icon.visibility != GONE) {
                m_Icon.visible()
            }
        }

        m_Spinner.visible(show)
    }

    fun setIcon(
        @DrawableRes iconResId: Int,
        iconColor: MNColor,
        alignment: HorizontalAlignment,
        iconPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.pixel_5dp),
    ) {
        // Setting an icon would make it visible beside the spinner, so the call is only logged and
        // dropped.
        if (m_Spinner.isVisible) {
            Timber.d("Can't set icon when spinner is visible")
            return
        }

        // Both children are removed and re-added so their order in the row follows the alignment.
        m_LytTextIcon.removeView(m_LblText)
        m_LytTextIcon.removeView(m_Icon)

        m_Icon.setImageResource(iconResId)
        m_Icon.visible()
        this.setIconColor(iconColor)

        m_HorizontalIconAlignment = alignment.toLegacyHorizontalAlignment()

        // Example: 5dp padding with alignment 0 gives icon, 5dp gap, label; with alignment 2 it
        // gives label, 5dp gap, icon.
        when (m_HorizontalIconAlignment) {
            0 -> {
                m_LytTextIcon.addView(m_Icon)
                m_LytTextIcon.addView(m_LblText)
                m_Icon.setPadding(0, 0, iconPadding.get(context), 0)
            }

            1 -> {
                m_LytTextIcon.addView(m_Icon)
                m_LytTextIcon.addView(m_LblText)
                // No padding keeps the lone icon centred, and the gone label takes no space.
                m_Icon.alterAllPadding(0)
                m_LblText.gone()
            }

            else -> {
                m_LytTextIcon.addView(m_LblText)
                m_LytTextIcon.addView(m_Icon)
                m_Icon.setPadding(iconPadding.get(context), 0, 0, 0)
            }
        }
    }

    fun setIconColor(iconColor: MNColor) {
        ColorPainter.paintColor(m_Icon, iconColor)
    }

    fun setCornerRadius(
        @Dimension topLeftCornerRadius: Int,
        @Dimension topRightCornerRadius: Int,
        @Dimension bottomRightCornerRadius: Int,
        @Dimension bottomLeftCornerRadius: Int,
    ) {
        ensureBackground()
        // Eight values, an x and y radius per corner in the order top-left, top-right,
        // bottom-right, bottom-left; (8, 8, 0, 0) rounds only the top. m_CornerRadius is
        // unchanged, so the outline keeps the last single radius.
        m_BackgroundDrawable.cornerRadii = floatArrayOf(
            topLeftCornerRadius.toFloat(), topLeftCornerRadius.toFloat(),
            topRightCornerRadius.toFloat(), topRightCornerRadius.toFloat(),
            bottomRightCornerRadius.toFloat(), bottomRightCornerRadius.toFloat(),
            bottomLeftCornerRadius.toFloat(), bottomLeftCornerRadius.toFloat(),
        )
    }

    fun setCornerRadiusRes(
        @DimenRes topLeftCornerRadiusRes: Int,
        @DimenRes topRightCornerRadiusRes: Int,
        @DimenRes bottomRightCornerRadiusRes: Int,
        @DimenRes bottomLeftCornerRadiusRes: Int,
    ) = setCornerRadius(
        this.resolveDimen(topLeftCornerRadiusRes),
        this.resolveDimen(topRightCornerRadiusRes),
        this.resolveDimen(bottomRightCornerRadiusRes),
        this.resolveDimen(bottomLeftCornerRadiusRes))

    fun setBackgroundColor(color: MNColor) {
        setBackgroundColor(color.get(this))
    }

    fun setText(string: MNString) {
        setText(string.get(context))
    }

    @Suppress("PlatformExtensions")
    @JvmOverloads
    fun setText(text: String,
                isHtml: Boolean = false) {
        // The label is shown every time; in icon-only mode the icon is hidden instead, so the
        // button switches to text alone.
        m_LblText.visible()

        if (m_HorizontalIconAlignment == 1) {
            m_Icon.gone()
        }

        val textSelected = if (m_IsAllCaps) {
            // Locale.ROOT gives the same uppercase on any device locale.
            text.uppercase(Locale.ROOT)
        } else {
            text
        }

        if (isHtml) {
            m_LblText.setTextAsHtml(textSelected)
        } else {
            m_LblText.setText(textSelected)
        }

        // Clears drawables such as the arrow from setTextWithRightArrow.
        m_LblText.setCompoundDrawables(null, null, null, null)
    }

    inner class ButtonOutlineProvider(
        private val width: Int,
        private val height: Int
    ) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Example: a 200 by 36 view with radius 8 gets a rounded rect from (0, 10) to (200,
            // 36), leaving the top 10 pixels outside the outline.
            if (m_CornerRadius == 0) {
                outline.setRect(0, OUTLINE_TOP_RECT, width, height)
            } else {
                outline.setRoundRect(
                    0,
                    OUTLINE_TOP_RECT,
                    width,
                    height,
                    m_CornerRadius.toFloat()
                )
            }
        }
    }

    companion object {
        /**
         * These four match the heights customHeight uses for sizes 0, 1, 2 and 4.
         */
        @DimenRes
        const val LARGE_HEIGHT_RES = R.dimen.pixel_54dp

        @DimenRes
        const val SMALL_HEIGHT_RES = R.dimen.pixel_36dp

        @DimenRes
        const val TINY_HEIGHT_RES = R.dimen.pixel_24dp

        @DimenRes
        const val XLARGE_HEIGHT_RES = R.dimen.pixel_240dp
        /**
         * Top inset of the outline in pixels.
         */
        const val OUTLINE_TOP_RECT = 10
    }
}
