/*
 * Builds a text input field from a LegacyEditModel. The model fills the field's title, hint,
 * badge, error line and icons. An int style code picks its look, and int flags set its input type
 * and IME action. The class overrides three hooks from the base component. onInitializeLayout
 * wires the click, focus, text and editor-action listeners. onPopulateView copies model values
 * into the views. onRenderLayout applies the look, the line mode, the mask and the input type. The
 * mask is rebuilt on every enable change and every render. Validity is read through isMaskComplete
 * and isPatternMatch, which treat a missing mask or pattern as satisfied.
 */
package com.syrino.android.ui.components

import android.text.InputType
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import butterknife.BindView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView
import com.redmadrobot.inputmask.helper.Mask
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import listeners.ClearButtonClickListener
import ui.listeners.EditFocusChangeListener
import listeners.EditorActionListener
import app.dispatch6.MultiConsumer

@StabilityInferred(parameters = 0)
class LegacyEditComponent(model: LegacyEditModel) : BaseComponent<LegacyEditComponent, LegacyEditModel>(model) {
    /**
     * Source retention means these marker annotations are not checked at runtime, so style,
     * inputStyle and imeOptions are plain Ints. A style outside the listed codes falls through
     * every branch of onRenderLayout's when and gets only the reset at its top.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
        /**
         * The codes come in bands: 0–2, 10–11, 20–23 and 90. Every code except ONBOARDING is
         * listed in isFloatingStyle.
         */
        companion object {
            const val ONBOARDING = 0
            const val ONBOARDING_FIXED_FIELD = 1
            const val ONBOARDING_FIXED_FIELD_SMALL = 2
            const val PROFILE_FIXED_FIELD = 10
            const val PROFILE_FIXED_FIELD_DARK = 11
            const val FIXED_FIELD = 20
            const val FIXED_FIELD_SMALL = 21
            const val FIXED_FIELD_DARK = 22
            const val FIXED_FIELD_BORDERS = 23
            const val LIVE_BROADCAST = 90
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class InputStyle {
        companion object {
            /**
             * These are Android InputType bit sets. TEXT is class 0x1, so PASSWORD is 0x1 or 0x80
             * = 0x81, EMAIL is 0x21 and MULTILINE is 0x20001. NUMBER and FORMATTED_NUMBER are the
             * bare number and phone classes with no flags.
             */
            const val TEXT = InputType.TYPE_CLASS_TEXT
            const val PASSWORD = TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            const val NUMBER = InputType.TYPE_CLASS_NUMBER
            const val FORMATTED_NUMBER = InputType.TYPE_CLASS_PHONE
            const val EMAIL = TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            const val CAP_WORDS = TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            const val CAP_SENTENCES = TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            const val MULTILINE = InputType.TYPE_TEXT_FLAG_MULTI_LINE or TEXT
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class ImeOptions {
        companion object {
            /**
             * These are Android editor action ids. imeOptions holds one of them and is copied to
             * the EditText at the end of onRenderLayout.
             */
            const val NONE = EditorInfo.IME_ACTION_NONE
            const val ACTION_NEXT = EditorInfo.IME_ACTION_NEXT
            const val ACTION_DONE = EditorInfo.IME_ACTION_DONE
        }
    }

    /**
     * The shape mirrors TextView's editor-action callback: the component, the action id and the
     * key event go in, and a Boolean comes out.
     */
    var editorActionHandler: MNTriResponder<Boolean, LegacyEditComponent, Int, KeyEvent>? = null
    /**
     * Invoked with this component when errorText is tapped. If it is left null, taps on the error
     * do nothing.
     */
    var onErrorClickHandler: MNConsumer<LegacyEditComponent>? = null
    var textChangeHandler: MNBiConsumer<LegacyEditComponent, String>? = null
    @ImeOptions
    var imeOptions = ImeOptions.NONE
    @InputStyle
    var inputStyle = InputStyle.EMAIL
    var autoTrim = true
    @Style
    var style = Style.ONBOARDING

    /**
     * Rebuilt from model.inputMask by onEnableChanged and onRenderLayout. It is non-null only when
     * the model has a mask and the field is enabled.
     */
    internal var mask: Mask? = null
    /**
     * Read by isMaskComplete and, through it, by isPatternMatch.
     */
    internal var maskComplete: Boolean = false
    internal var patternMatched: Boolean = false
    var keepMaskFormat = true

    // State View Variables
    internal var valid: Boolean = false
    /**
     * Set only by onPopulateView for floating styles. It is true when the model already had input
     * text and the hint was hidden.
     */
    internal var hintHidden: Boolean = false

    // View Bindings

    @BindView(R.id.field_title_float) lateinit var titleFloatText: CustomTextView
    /**
     * All these views are bound by id from legacy_component_edit. They are lateinit, so reading
     * one before binding throws.
     */
    @BindView(R.id.field_hint) lateinit var hintText: CustomTextView
    @BindView(R.id.field_input) lateinit var inputEditText: CustomEditText
    @BindView(R.id.field_error) lateinit var errorText: CustomTextView
    @BindView(R.id.field_icon_right) lateinit var rightIcon: ImageView
    @BindView(R.id.field_icon_left) lateinit var leftIcon: ImageView
    @BindView(R.id.field_tag_float) lateinit var badgeFloat: BadgeView
    @BindView(R.id.float_layout) lateinit var floatLayout: LinearLayout
    @BindView(R.id.field_input_limit) lateinit var inputLimit: CustomTextView

    /**
     * Reads the model's value, not whatever the EditText currently shows.
     */
    val inputText: String
        get() = model.inputText.get(this)

    /**
     * Also comes from the model: it is true exactly when model.hasInputText is false.
     */
    val isEmpty: Boolean
        get() = !model.hasInputText

    /**
     * A model without a mask always counts as complete. With a mask, the result is whatever
     * maskComplete holds.
     */
    val isMaskComplete: Boolean
        get() = (!model.hasInputMask || maskComplete)

    /**
     * Mask completion is required as well. For example, with a pattern and a mask, patternMatched
     * true but maskComplete false still gives false. A model with no pattern gives true
     * regardless.
     */
    val isPatternMatch: Boolean
        get() = (!model.hasPattern || (isMaskComplete && patternMatched))

    /**
     * Returns false for ONBOARDING (0) and for any code not in this list.
     */
    val isFloatingStyle: Boolean
        get() = style.isEqualAny(
            Style.ONBOARDING_FIXED_FIELD,
            Style.ONBOARDING_FIXED_FIELD_SMALL,
            Style.PROFILE_FIXED_FIELD,
            Style.PROFILE_FIXED_FIELD_DARK,
            Style.FIXED_FIELD,
            Style.FIXED_FIELD_SMALL,
            Style.FIXED_FIELD_DARK,
            Style.FIXED_FIELD_BORDERS,
            Style.LIVE_BROADCAST
        )

    override fun getLayoutResource(): Int = R.layout.legacy_component_edit

    override fun onEnableChanged(enabled: Boolean) {
        // Enabling builds a fresh Mask from the model's mask string, and disabling drops it, so a
        // disabled field applies no masking.
        this.mask = if (model.hasInputMask && enabled) Mask(model.inputMask.get(this)) else null
    }

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()

        // Turns off the EditText's own saved-state restore. After a configuration change, its text
        // comes only from what onPopulateView writes from the model.
        inputEditText.setSaveEnabled(false)

        // Tapping the title or the field itself focuses the input
        val focusOnClick: (View) -> Unit = { requestFocus() }
        titleFloatText.setOnClickListener(focusOnClick)

        inputEditText.setOnClickListener(focusOnClick)
        inputEditText.setOnFocusChangeListener(EditFocusChangeListener(this))

        inputEditText.addAfterTextChangedWatcher(MultiConsumer(this, 17))

        inputEditText.setOnEditorActionListener(EditorActionListener(this))
        // Sets the badge's visibility at setup time; onPopulateView calls refreshBadge again.
        model.suspendedActions { refreshBadge() }

        // The handler is read at tap time, so it can be assigned after layout initialisation.
        ViewHelper.setOnClickToViews(View.OnClickListener { onErrorClickHandler?.invokeWith(this) }, errorText)

        // Non-floating codes, meaning ONBOARDING and any unlisted value, get the float layout
        // prepared for a fade-in.
        if (!isFloatingStyle) {
            AnimationHelper.fadeInSetup(floatLayout)
        }

        // The clear listener is attached only if the model has a clear button at this point;
        // turning it on later adds none here.
        if (model.hasClearButton) {
            ViewHelper.setOnClickToViews(ClearButtonClickListener(this), rightIcon)
        }
    }

    override fun onPopulateView() {
        model.suspendedActions { inputEditText.setText(inputText) }

        // Each icon gets its model resource and is shown only when the model flags it; otherwise
        // toggleVisibilityWithAction hides it.
        leftIcon.toggleVisibilityWithAction(model.hasLeftIcon) { leftIcon.setImageResource(model.leftIconResId) }
        rightIcon.toggleVisibilityWithAction(model.hasRightIcon) { rightIcon.setImageResource(model.rightIconResId) }

        // Floating styles show the title only for a real title. Other styles also show it when
        // there is just a hint, because the hint text is copied into it below.
        if (isFloatingStyle) {
            titleFloatText.visible(model.hasTitleText)
        } else {
            titleFloatText.visible(model.hasTitleText || model.hasHintText)
        }

        hintText.visible(model.hasHintText)
        if (model.hasTitleText) {
            titleFloatText.text = model.titleText.get(this)
        } else {
            // Cleared rather than left as is, so a title removed from the model does not linger
            // from an earlier populate.
            titleFloatText.text = ""
        }

        if (model.hasHintText) {
            hintText.text = model.hintText.get(this)
            // Without a title, the hint doubles as the title text. A non-floating field with only
            // a hint shows that hint both in titleFloatText and in hintText.
            if (!model.hasTitleText) {
                titleFloatText.text = model.hintText.get(this)
            }
        } else {
            // Only the EditText's own hint is cleared here. hintText keeps its old text but was
            // hidden by the visibility call above.
            inputEditText.hint = ""
        }

        refreshBadge()

        // There are three outcomes. If there is error text, the error is shown. For the two
        // profile styles and LIVE_BROADCAST, errorText is removed with gone and takes no space.
        // For the rest it is made invisible, so it keeps its space and the layout does not shift
        // when an error appears.
        if (model.hasErrorText) {
            errorText.text = model.errorText.get(this)
            ViewHelper.showViews(errorText)
        } else if (style.isEqualAny(Style.PROFILE_FIXED_FIELD_DARK, Style.PROFILE_FIXED_FIELD, Style.LIVE_BROADCAST)) {
            errorText.gone()
        } else {
            errorText.invisible()
        }

        // Floating styles always show the float layout, and they hide the hint once the model has
        // text. Non-floating styles leave hintHidden unchanged.
        if (isFloatingStyle) {
            floatLayout.visible()
            if (model.hasInputText) {
                hintText.gone()
                hintHidden = true
            } else {
                hintText.visible()
                hintHidden = false
            }
        }
    }

    override fun onRenderLayout() {
        // Reset first because only some styles set a background or minHeight. Without the reset, a
        // re-render in another style would keep the previous style's values.
        inputEditText.background = null
        inputEditText.minHeight = 0
        when (style) {
            // ONBOARDING and ONBOARDING_FIXED_FIELD apply identical appearances and margins; they
            // differ only through isFloatingStyle.
            Style.ONBOARDING -> {
                inputEditText.setTextAppearance(R.style.OnBoardingEditText)
                hintText.setTextAppearance(R.style.OnboardingEditTextHint)
                titleFloatText.setTextAppearance(R.style.TextStyle6_Grey5_Regular)
                floatLayout.setMargins(null, null, null, 0)
            }
            Style.ONBOARDING_FIXED_FIELD -> {
                inputEditText.setTextAppearance(R.style.OnBoardingEditText)
                hintText.setTextAppearance(R.style.OnboardingEditTextHint)
                titleFloatText.setTextAppearance(R.style.TextStyle6_Grey5_Regular)
                floatLayout.setMargins(null, null, null, 0)
            }
            Style.ONBOARDING_FIXED_FIELD_SMALL -> {
                inputEditText.setTextAppearance(R.style.OnBoardingPayment)
                hintText.setTextAppearance(R.style.OnboardingPaymentHint)
                titleFloatText.setTextAppearance(R.style.TextStyle6_Grey5_Regular)
                floatLayout.setMargins(null, null, null, 0)
            }
            Style.PROFILE_FIXED_FIELD -> {
                inputEditText.apply {
                    setBackgroundResource(R.drawable.square_rectangle_fill)
                    setTextAppearance(R.style.TextStyle3_Grey2_Regular)
                    ViewHelper.alterPaddingAllRes(this, R.dimen.pixel_15dp)
                }
                // The hint gets the same 15dp padding resource as the input, and these profile
                // styles turn isAllCaps off.
                hintText.apply {
                    setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                    isAllCaps = false
                    ViewHelper.alterPaddingAllRes(this, R.dimen.pixel_15dp)
                }
                titleFloatText.apply {
                    setTextAppearance(R.style.TextStyle4_Grey2_Regular)
                    isAllCaps = false
                }
                floatLayout.setMarginsRes(0, 0, 0, R.dimen.pixel_8dp)
            }
            Style.PROFILE_FIXED_FIELD_DARK -> {
                inputEditText.apply {
                    setBackgroundResource(R.drawable.square_rectangle)
                    setTextAppearance(R.style.TextStyle3_White_Regular)
                    ViewHelper.alterPaddingAllRes(this, R.dimen.pixel_15dp)
                }
                hintText.apply {
                    setTextAppearance(R.style.TextStyle3_White_Alpha50_Regular)
                    isAllCaps = false
                    ViewHelper.alterPaddingAllRes(this, R.dimen.pixel_15dp)
                }
                titleFloatText.apply {
                    setTextAppearance(R.style.TextStyle3_White_Bold)
                    isAllCaps = false
                }
                floatLayout.setMarginsRes(0, 0, 0, R.dimen.pixel_8dp)
            }
            Style.FIXED_FIELD -> {
                inputEditText.setTextAppearance(R.style.TextStyle3_Grey1_Regular)
                hintText.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                titleFloatText.setTextAppearance(R.style.TextStyle5_Grey3_Regular)
                floatLayout.setMarginsRes(0, 0, 0, R.dimen.pixel_8dp)
            }
            Style.FIXED_FIELD_SMALL -> {
                inputEditText.setTextAppearance(R.style.TextStyle3_Grey1_Regular)
                hintText.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                titleFloatText.setTextAppearance(R.style.TextStyle6_Grey3_Regular)
                floatLayout.setMarginsRes(0, 0, 0, R.dimen.pixel_8dp)
            }
            Style.FIXED_FIELD_DARK -> {
                inputEditText.setTextAppearance(R.style.TextStyle3_White_Regular)
                hintText.setTextAppearance(R.style.TextStyle3_White_Alpha30_Regular)
                titleFloatText.setTextAppearance(R.style.TextStyle5_White_Alpha80_Regular)
                floatLayout.setMarginsRes(0, 0, 0, R.dimen.pixel_8dp)
            }
            Style.FIXED_FIELD_BORDERS -> {
                inputEditText.apply {
                    this.setBackgroundResource(R.drawable.rounded_rectangle_2dp_border)
                    // Because the reset at the top zeroes minHeight, only this style keeps the
                    // 180dp floor.
                    this.minHeight = resolveDimen(R.dimen.pixel_180dp)

                    ViewHelper.alterPaddingAllRes(this, R.dimen.pixel_16dp)
                }
                // This branch never sets titleFloatText's appearance, so the title keeps whatever
                // appearance it already had.
                ViewHelper.alterPaddingAllRes(hintText, R.dimen.pixel_16dp)
                inputEditText.setTextAppearance(R.style.TextStyle3_Grey1)
                hintText.setTextAppearance(R.style.TextStyle3_Grey5)
                floatLayout.setMarginsRes(0, 0, 0, R.dimen.pixel_8dp)
            }
            Style.LIVE_BROADCAST -> {
                // This is the only style that sets an appearance on inputLimit.
                inputLimit.setTextAppearance(R.style.TextStyle5_Grey3_Regular)
                inputEditText.apply {
                    setBackgroundResource(R.drawable.rounded_rectangle_4dp_border_2dp)
                    setTextAppearance(R.style.TextStyle3_Grey1_Medium)
                    // The second padding value grows from 16dp to 56dp when the model has a clear
                    // button, whose listener sits on rightIcon.
                    ViewHelper.alterPaddingRes(
                        this,
                        R.dimen.pixel_16dp,
                        iff(model.hasClearButton, R.dimen.pixel_56dp, R.dimen.pixel_16dp),
                        R.dimen.pixel_16dp,
                        R.dimen.pixel_16dp
                    )
                }
                titleFloatText.apply {
                    setTextAppearance(R.style.TextStyle4_Grey1_Medium)
                    isAllCaps = false
                }
                floatLayout.setMarginsRes(0, 0, 0, R.dimen.pixel_8dp)
                // Tints the right icon with one of the two colors chosen by ifDarkLight and gives
                // it a 16dp margin resource in the third margin slot.
                ColorPainter.paint(rightIcon, ifDarkLight(R.color.grey_4, R.color.semantic_placeholder))
                rightIcon.setMarginsRes(0, 0, R.dimen.pixel_16dp, 0)
            }
        }

        // Tests the multi-line flag bit, not equality, because inputStyle is a bit-OR of a class
        // and flags. MULTILINE is TYPE_CLASS_TEXT plus TYPE_TEXT_FLAG_MULTI_LINE, so it passes;
        // TEXT, EMAIL, CAP_WORDS and PASSWORD lack the bit and stay on one line. Switching lines
        // makes the field set its own text again (still empty before the first populate), which
        // the text watcher must not take as input into the model, so its guard is raised.
        valid = true
        if ((inputStyle and InputType.TYPE_TEXT_FLAG_MULTI_LINE) == InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
            inputEditText.isSingleLine = false
            inputEditText.setMaxLines(Integer.MAX_VALUE)
        } else {
            inputEditText.isSingleLine = true
            inputEditText.setMaxLines(1)
        }
        valid = false

        // Same rule as onEnableChanged, but it reads model.isEnabled. With no mask, or with a
        // disabled model, mask becomes null.
        val maskString = model.takeIf { it.hasInputMask && it.isEnabled }?.inputMask
        mask = maskString?.get(this)?.let { Mask(it) }

        // Set last because the isSingleLine switch above edits the multi-line bit of the
        // EditText's input type. Writing inputStyle afterwards makes the chosen flags win.
        model.suspendedActions {
            inputEditText.inputType = inputStyle
            inputEditText.imeOptions = imeOptions
        }
    }

    /**
     * Shows badgeFloat filled with model.badge when the model has a badge, and hides it otherwise.
     * Both layout init and populate call it.
     */
    fun refreshBadge() {
        badgeFloat.toggleVisibilityWithAction(model.hasBadge) { badgeFloat.setBadgeModel(model.badge) }
    }

    /**
     * Taps on the title and on the field end here. It focuses the EditText, opens the keyboard and
     * returns this for chaining.
     */
    override fun requestFocus(): LegacyEditComponent {
        inputEditText.requestFocus()
        AppUtil.showKeyboard(inputEditText)
        return this
    }
}
