/*
 * Renders one block of text, styled from a fixed table of text styles, with an optional loading
 * spinner and an optional coach-mark marker placed just after the text. The component works in two
 * passes over the same view. onRenderLayout resets a few properties and applies the appearance,
 * margins, padding, gravity and colors chosen by the model's style. onPopulateView fills in the
 * content from the model, as plain text or HTML, and positions and starts the coach mark. The
 * alignment field feeds the gravity getter, which most style branches read, so alignment must be
 * set before rendering to take effect. The companion's create overloads all lead to one
 * MNString-based builder that sets the alignment, text, style and optional click handler.
 */
package com.syrino.android.ui.components

import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.HorizontalAlignmentStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.databinding.ComponentBodyTextBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.enableAutosizing
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.HorizontalAlignableComponent
import com.syrino.android.ui.utils.ViewHelper
import timber.log.Timber

/**
 * Text component driven by a TextModel. Callers choose the look through the model's style and
 * alignment, and receive link taps through linkClickHandler.
 */
class TextComponent(model: TextModel) : BaseComponent<TextComponent, TextModel>(model), HorizontalAlignableComponent<TextComponent> {

    /**
     * Binds lazily to rootView through AutoComponentViewBinding. It exposes bodyTextview, spinner
     * and coachmark, which every method below reads.
     */
    val binding by AutoComponentViewBinding(this) { ComponentBodyTextBinding.bind(rootView) }

    /**
     * Raw alignment code that the gravity getter reads during onRenderLayout. The default is LEFT.
     * Values other than LEFT, CENTER or RIGHT turn into NO_GRAVITY and log a warning.
     */
    var alignment: Int = HorizontalAlignmentStyle.LEFT
    /**
     * Read each time a link is tapped, not captured when the listener is installed, so a handler
     * set or cleared after layout still takes effect. When it is null, link taps do nothing here.
     */
    internal var linkClickHandler: MNBiConsumer<TextComponent, LinkInfo>? = null

    /**
     * Layout inflated for this component. It must contain the views that ComponentBodyTextBinding
     * binds: bodyTextview, spinner and coachmark.
     */
    override fun getLayoutResource(): Int = R.layout.component_body_text

    /**
     * Runs once per layout. It wires tap handling on the text view only; content and styling are
     * applied later by onPopulateView and onRenderLayout.
     */
    override fun onInitializeLayout(view: View) {
        // Whole-view taps go through the base component's click handling, which is where a click
        // handler passed to create ends up through the model.
        attachViewClickListener(binding.bodyTextview)
        // Forwards each link tap as (this component, LinkInfo). The lambda reads linkClickHandler
        // at tap time, which is why setOnLinkClickedListener can be called before or after this
        // runs.
        binding.bodyTextview.setOnLinkClickedListener({ _, linkInfo -> linkClickHandler?.accept(this, linkInfo) })
    }

    /**
     * Pushes model content into the views: text, line limit, autosizing, spinner look and coach
     * mark. Text properties are touched only when the model has text, so a text-less model leaves
     * whatever the text view already showed.
     */
    override fun onPopulateView() {
        if (model.hasText()) {
            // The MNString is resolved against this component. The same resolution is repeated for
            // the coach-mark measurement further down.
            val text = model.text.get(this)
            // For HTML, link theming is set up before the text is assigned so the links created by
            // setTextAsHtml pick it up. The model's link-click flag decides whether those links
            // react to taps.
            if (model.isHtmlText) {
                binding.bodyTextview.setThemeForLinks(themeContext)
                binding.bodyTextview.useThemeForLinks(model.getUseThemeForLinks())
                binding.bodyTextview.setTextAsHtml(text, model.isHtmlLinkClickEnabled())
            } else {
                // The plain path skips link theming entirely, so the link callbacks from
                // onInitializeLayout only matter for HTML text.
                binding.bodyTextview.setText(text)
            }
            // Applied only when the model asks for a limit. Otherwise the view keeps its current
            // maxLines: MAX_VALUE after onRenderLayout's reset, or 1 for the single-line styles.
            // Whichever of onRenderLayout and onPopulateView runs later decides the final value.
            if (model.hasMaxLines()) {
                binding.bodyTextview.maxLines = model.maxLines
            }

            // Autosizing is switched on or off explicitly on every populate, so turning it off in
            // the model reverts a view that had it on.
            binding.bodyTextview.enableAutosizing(model.isAutosizeEnabled())
        }

        // The spinner's size and color are applied whether or not it is visible. onShowSpinner
        // only toggles visibility.
        binding.spinner.setSize(model.getSpinnerSize())
        binding.spinner.setColor(model.getSpinnerColor())

        // Shows or hides the coach mark to match the model before any positioning, so a model
        // without one hides the marker.
        ViewHelper.toggleViews(model.hasCoachMark(), binding.coachmark)
        if (model.hasCoachMark()) {
            // Receives the pixel bounds of the text drawn with the text view's current paint. Only
            // the width is used.
            val bounds = Rect()
            // With no text the string is empty, the measured width is 0, and the marker sits at
            // the text view's left edge.
            val text = if (model.hasText()) model.getText().get(this) else String.empty()
            // Measures the full string as one unwrapped run, so the width is that of a single
            // line. The measurement uses whatever text size and typeface the paint holds at this
            // moment, so the styling from onRenderLayout affects the result.
            binding.bodyTextview.paint.getTextBounds(text, 0, text.length, bounds)
            // First margin value = text view left + text width. Example: left 16 px and text 120
            // px wide gives 136 px, placing the marker right after a single line of text. The
            // three nulls are the other margin values.
            ViewHelper.alterMargins(
                binding.coachmark,
                binding.bodyTextview.left + bounds.width(),
                null,
                null,
                null
            )

            // The isStarted check keeps a repeated populate from restarting the coach-mark
            // animation that is already running.
            if (!binding.coachmark.isStarted) binding.coachmark.start()
        }
    }

    /**
     * Applies the model's style to the text view: text appearance, explicit colors, gravity from
     * alignment, margins, padding, line behaviour and backgrounds. A color override from the model
     * is applied last.
     */
    override fun onRenderLayout() {
        // Resets caps and line limit before the style switch so a style used earlier does not leak
        // into a new one. A branch can then turn them back on, as MENU_SECONDARY_TITLE and the
        // single-line styles do. Margins, padding, gravity, ellipsize, line spacing, text size and
        // the text view's own background are not reset here; they keep their last value unless the
        // new branch sets them.
        binding.bodyTextview.apply {
            isAllCaps = false
            maxLines = Integer.MAX_VALUE
        }
        // Clears any root background. INFORMATIVE and HTML_PRE_FORMATTED set their backgrounds on
        // the text view, not the root.
        rootView.background = null
        // In each branch setTextAppearance comes first, because it replaces color, size and
        // typeface. Any setTextColor or setTextSizeRes that follows is there to win over the
        // appearance's values.
        when (model.getStyle()) {
            // A title with margins from dimension resources (40dp and 15dp in the third and fourth
            // slots). It does not read gravity, so alignment has no effect on it.
            TextStyle.ARTICLE_TITLE -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Grey1_Bold)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    null,
                    null,
                    R.dimen.pixel_40dp,
                    R.dimen.pixel_15dp
                )
            }
            // The NO_MARGINS variants pass literal zeros for the last two margin values instead of
            // resource ids, clearing spacing that an earlier style may have set.
            TextStyle.ARTICLE_TITLE_NO_MARGINS -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Grey1_Bold)
                ViewHelper.alterMargins(binding.bodyTextview, null, null, 0, 0)
            }
            TextStyle.ARTICLE_TITLE_DETAIL_NO_MARGINS -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Grey1_Bold)
                ViewHelper.alterMargins(binding.bodyTextview, null, null, 0, 0)
            }
            // Uses the Grey1 bold appearance only for its size and weight; the color is replaced
            // right away by the theme's link color.
            TextStyle.SUBTEXT_SPACE -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey1_Bold)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    null,
                    null,
                    null,
                    R.dimen.pixel_10dp
                )
            }
            // Same layout as SUBTEXT_SPACE, but the color comes from Network.current()'s theme
            // rather than themeContext, so it follows the current network and not this component's
            // theme.
            TextStyle.SUBTEXT_NETWORK -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey1_Bold)
                binding.bodyTextview.setTextColor(Network.current().theme.linkColor)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    null,
                    null,
                    null,
                    R.dimen.pixel_10dp
                )
                // This returns from onRenderLayout, so overrideTextColor below is never applied
                // for SUBTEXT_NETWORK. The network link color always wins.
                return
            }
            // The two SUBTEXT_GREY styles differ only in the appearance used; the margin value is
            // the same 10dp as the other SUBTEXT branches.
            TextStyle.SUBTEXT_GREY_1 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey1_Bold)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    null,
                    null,
                    null,
                    R.dimen.pixel_10dp
                )
            }
            TextStyle.SUBTEXT_GREY_5 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey5_Bold)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    null,
                    null,
                    null,
                    R.dimen.pixel_10dp
                )
            }
            // Footnotes are always horizontally centered and ignore the alignment field. The 15dp
            // size set after the appearance replaces the size that came with it.
            TextStyle.FOOTNOTE -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                binding.bodyTextview.setGravity(Gravity.CENTER_HORIZONTAL)
                binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
            }
            // The DARK variants of footnote, privacy policy and terms of use keep the same
            // gravity, padding and size as their light versions and swap only the appearance.
            TextStyle.FOOTNOTE_DARK -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Alpha30_Regular)
                binding.bodyTextview.setGravity(Gravity.CENTER_HORIZONTAL)
                binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
            }
            // Right-aligned with 10dp of padding in the second padding slot. TERMS_OF_USE mirrors
            // this with left gravity and the padding in the first slot.
            TextStyle.PRIVACY_POLICY -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                binding.bodyTextview.setGravity(Gravity.RIGHT)
                ViewHelper.alterPaddingRes(binding.bodyTextview, null, R.dimen.pixel_10dp, null, null)
                binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
            }
            TextStyle.PRIVACY_POLICY_DARK -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Alpha30_Regular)
                binding.bodyTextview.setGravity(Gravity.RIGHT)
                ViewHelper.alterPaddingRes(binding.bodyTextview, null, R.dimen.pixel_10dp, null, null)
                binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
            }
            TextStyle.TERMS_OF_USE -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                binding.bodyTextview.setGravity(Gravity.LEFT)
                ViewHelper.alterPaddingRes(binding.bodyTextview, R.dimen.pixel_10dp, null, null, null)
                binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
            }
            TextStyle.TERMS_OF_USE_DARK -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Alpha30_Regular)
                binding.bodyTextview.setGravity(Gravity.LEFT)
                ViewHelper.alterPaddingRes(binding.bodyTextview, R.dimen.pixel_10dp, null, null, null)
                binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
            }
            // There is no explicit isAllCaps here. Caps come only from the AllCaps appearance,
            // applied after the reset at the top of this method.
            TextStyle.HINT_GREY_4 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey4_Bold_AllCaps)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    null,
                    null,
                    R.dimen.pixel_2dp,
                    R.dimen.pixel_0dp
                )
            }
            // Caps are forced through isAllCaps rather than through the appearance. This has to
            // come after setTextAppearance, since that call can set caps again from the style.
            TextStyle.MENU_SECONDARY_TITLE -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_White_Alpha60_Bold)
                binding.bodyTextview.isAllCaps = true
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    R.dimen.pixel_20dp,
                    null,
                    null,
                    R.dimen.pixel_10dp
                )
            }
            // Menu branches set a 20dp value in the first margin slot. The placeholder also sets
            // 20dp in the third and fourth slots.
            TextStyle.MENU_SECTION_HEADER -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey4_Regular)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    R.dimen.pixel_20dp,
                    null,
                    null,
                    R.dimen.pixel_5dp
                )
            }
            TextStyle.MENU_ITEM_PLACEHOLDER -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    R.dimen.pixel_20dp,
                    null,
                    R.dimen.pixel_20dp,
                    R.dimen.pixel_20dp
                )
            }
            // From here on, most generic TEXT_STYLE_n branches follow the same pattern: apply the
            // appearance, then set gravity from the alignment field.
            TextStyle.TEXT_STYLE_1_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.ONBOARDING_USER_NAME -> {
                binding.bodyTextview.setTextAppearance(R.style.OnboardingUserName)
                binding.bodyTextview.setGravity(gravity)
            }
            // Unlike its onboarding neighbours, this style does not apply gravity. It sets an
            // explicit 28dp text size after the appearance.
            TextStyle.ONBOARDING_COMMAND -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Color14_ExtraBold)
                binding.bodyTextview.setTextSizeRes(R.dimen.pixel_28dp)
            }
            TextStyle.ONBOARDING_NETWORK_NAME_TITLE -> {
                binding.bodyTextview.setTextAppearance(R.style.OnboardingNetworkNameTitle)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.ONBOARDING_NETWORK_NAME_SUBTITLE -> {
                binding.bodyTextview.setTextAppearance(R.style.OnboardingNetworkNameSubTitle)
                binding.bodyTextview.setGravity(gravity)
            }
            // Single-line styles: one line with a trailing ellipsis. These set maxLines back to 1
            // after the reset at the top. If the model also has maxLines, onPopulateView may
            // replace that value.
            TextStyle.ACTION_TEXT_DARK -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_White_Alpha80)
                binding.bodyTextview.setGravity(gravity)
                binding.bodyTextview.maxLines = 1
                binding.bodyTextview.isSingleLine = true
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
            }
            TextStyle.ACTION_TEXT_LIGHT -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey5)
                binding.bodyTextview.setGravity(gravity)
                binding.bodyTextview.maxLines = 1
                binding.bodyTextview.isSingleLine = true
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
            }
            // The POST_BODY styles add 4dp of line spacing with a multiplier of 1. The ellipsis
            // only appears once a line limit applies, for example the model's maxLines, since this
            // branch leaves maxLines at MAX_VALUE.
            TextStyle.POST_BODY_LIGHT -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey3)
                binding.bodyTextview.setGravity(gravity)
                binding.bodyTextview.setLineSpacing(resolveDimen(R.dimen.pixel_4dp).toFloat(), 1f)
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
            }
            TextStyle.POST_BODY_DARK -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White)
                binding.bodyTextview.setGravity(gravity)
                binding.bodyTextview.setLineSpacing(resolveDimen(R.dimen.pixel_4dp).toFloat(), 1f)
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
            }
            // Same as POST_BODY_DARK except the color, which comes from
            // themeContext.textOnButtonColor, so the text stays readable on a themed background.
            TextStyle.POST_BODY_THEME -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White)
                binding.bodyTextview.setTextColor(themeContext.textOnButtonColor)
                binding.bodyTextview.setGravity(gravity)
                binding.bodyTextview.setLineSpacing(resolveDimen(R.dimen.pixel_4dp).toFloat(), 1f)
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
            }
            // The POST_INFO styles repeat the single-line setup of the ACTION_TEXT styles with
            // their own appearances. The THEME variant again takes its color from
            // textOnButtonColor.
            TextStyle.POST_INFO_LIGHT -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey3_Regular)
                binding.bodyTextview.setGravity(gravity)
                binding.bodyTextview.maxLines = 1
                binding.bodyTextview.isSingleLine = true
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
            }
            TextStyle.POST_INFO_DARK -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_White_Alpha80_Regular)
                binding.bodyTextview.setGravity(gravity)
                binding.bodyTextview.maxLines = 1
                binding.bodyTextview.isSingleLine = true
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
            }
            TextStyle.POST_INFO_THEME -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_White_Alpha80_Regular)
                binding.bodyTextview.setTextColor(themeContext.textOnButtonColor)
                binding.bodyTextview.setGravity(gravity)
                binding.bodyTextview.maxLines = 1
                binding.bodyTextview.isSingleLine = true
                binding.bodyTextview.ellipsize = TextUtils.TruncateAt.END
            }
            // The SPACE-named styles reuse a fixed-color appearance and then replace its color
            // with themeContext.linkColor. The appearance only supplies size and weight here.
            TextStyle.TEXT_STYLE_1_SPACE_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_White_Bold)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_1_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Grey1_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_2_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_2_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_2_SPACE_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_White_Bold)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.setGravity(gravity)
            }
            // Sets MNColor.grey_1 explicitly after an appearance that already carries Grey1 in its
            // name. The explicit value is what ends up shown.
            TextStyle.TEXT_STYLE_2_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Grey1_Bold)
                binding.bodyTextview.setTextColor(MNColor.grey_1)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_2_WHITE_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_White_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_2_WHITE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_White_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_2_WHITE_ALPHA_50_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_White_Alpha50_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_2_WHITE_ALPHA_60_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_White_Alpha60_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_2_GREY_4_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Grey4_Medium)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            // Same pattern as above: an explicit MNColor replaces the appearance's color, here
            // grey_1. The Grey4 branches below do the same with grey_4.
            TextStyle.TEXT_STYLE_3_GREY_1_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey1_Regular)
                binding.bodyTextview.setTextColor(MNColor.grey_1)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_WHITE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_WHITE_REGULAR_CENTER -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Regular_Center)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_COLOR_17_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Color17_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_COLOR_17_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Color17_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_COLOR_12_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Color12_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_WHITE_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Medium)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_WHITE_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_WHITE_ALPHA_40_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Alpha40_Medium)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_BLACK_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Black_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            // Shares the Black_Regular appearance with TEXT_STYLE_3_BLACK_REGULAR. Only the
            // link-color call that follows makes it different.
            TextStyle.TEXT_STYLE_3_SPACE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Black_Regular)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_BLACK_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Black_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey1_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey1_Medium)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_GREY_3_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey3_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_GREY_4_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey4_Regular)
                binding.bodyTextview.setTextColor(MNColor.grey_4)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_GREY_4_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey4_Medium)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_GREY_4_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey4_Bold)
                binding.bodyTextview.setTextColor(MNColor.grey_4)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_GREY_5_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_GREY_6_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey6_Medium)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_GREY_7_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey7_Medium)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_3_GREY_7_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey7_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_GREY_5_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey5_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_GREY_7_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey7_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_WHITE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_White_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_White_Alpha50_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            // The BOLD_CAPS styles get their caps from the appearance. isAllCaps was reset to
            // false above, and the appearance then applies caps again.
            TextStyle.TEXT_STYLE_4_WHITE_BOLD_CAPS -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_White_Bold_AllCaps)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_GREY_1_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey1_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_GREY_1_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey1_Medium)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey1_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_GREY_1_BOLD_CAPS -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey1_Bold_AllCaps)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_GREY_2_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey2_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_GREY_3_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey3_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_GREY_3_BOLD_CAPS -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey3_Bold_AllCaps)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_GREY_4_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey4_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_GREY_4_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey4_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_BLACK_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Black_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            // Shares the Black_Bold appearance with TEXT_STYLE_4_BLACK_BOLD and differs only by
            // the theme link color set after it.
            TextStyle.TEXT_STYLE_4_SPACE_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Black_Bold)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_COLOR_12_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Color12_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_COLOR_17_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Color17_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_4_COLOR_25_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Color25_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_5_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_5_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_5_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey1_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_5_GREY_3_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey3_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_5_GREY_3_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey3_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_5_GREY_4_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_5_GREY_4_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_5_GREY_5_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey5_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_5_GREY_6_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey6_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            // Uses the Grey4 appearance for size and weight and replaces the color with
            // themeContext.linkColor.
            TextStyle.TEXT_STYLE_5_SPACE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Regular)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.setGravity(gravity)
            }
            // The NETWORK variants take the link color from Network.current() instead of
            // themeContext. Unlike SUBTEXT_NETWORK they do not return early, so a model color
            // override still applies.
            TextStyle.TEXT_STYLE_5_NETWORK_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Regular)
                binding.bodyTextview.setTextColor(Network.current().theme.linkColor)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_5_NETWORK_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Bold)
                binding.bodyTextview.setTextColor(Network.current().theme.linkColor)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_6_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle6_Regular)
                binding.bodyTextview.setGravity(gravity)
            }
            TextStyle.TEXT_STYLE_6_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle6_Bold)
                binding.bodyTextview.setGravity(gravity)
            }
            // The HTML_HEADER_n styles pair header level n with TextStyle n in Grey1 Regular. All
            // six use 20dp and 10dp in the third and fourth margin slots.
            TextStyle.HTML_HEADER_1 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Grey1_Regular)
                binding.bodyTextview.setGravity(gravity)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    null,
                    null,
                    R.dimen.pixel_20dp,
                    R.dimen.pixel_10dp
                )
            }
            TextStyle.HTML_HEADER_2 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Grey1_Regular)
                binding.bodyTextview.setGravity(gravity)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    null,
                    null,
                    R.dimen.pixel_20dp,
                    R.dimen.pixel_10dp
                )
            }
            TextStyle.HTML_HEADER_3 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey1_Regular)
                binding.bodyTextview.setGravity(gravity)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    null,
                    null,
                    R.dimen.pixel_20dp,
                    R.dimen.pixel_10dp
                )
            }
            TextStyle.HTML_HEADER_4 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey1_Regular)
                binding.bodyTextview.setGravity(gravity)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    null,
                    null,
                    R.dimen.pixel_20dp,
                    R.dimen.pixel_10dp
                )
            }
            TextStyle.HTML_HEADER_5 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey1_Regular)
                binding.bodyTextview.setGravity(gravity)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    null,
                    null,
                    R.dimen.pixel_20dp,
                    R.dimen.pixel_10dp
                )
            }
            TextStyle.HTML_HEADER_6 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle6_Grey1_Regular)
                binding.bodyTextview.setGravity(gravity)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    null,
                    null,
                    R.dimen.pixel_20dp,
                    R.dimen.pixel_10dp
                )
            }
            // Draws a bordered box: a rounded-rectangle drawable on the text view, a 1dp stroke
            // whose color resource ifDarkLight picks from grey_6 and semantic_placeholder, and 8dp
            // padding on every side.
            TextStyle.INFORMATIVE -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey3)
                binding.bodyTextview.setGravity(gravity)
                binding.bodyTextview.setBackgroundResource(R.drawable.rounded_rectangle_5dp_border)
                // This comes after setBackgroundResource so that it acts on the newly set
                // rounded-rectangle background rather than on an older one.
                ColorPainter.paintBackgroundStroke(
                    binding.bodyTextview,
                    R.dimen.pixel_1dp,
                    R.color.grey_6.ifDarkLight(R.color.semantic_placeholder)
                )
                ViewHelper.alterPaddingAllRes(binding.bodyTextview, R.dimen.pixel_8dp)
            }
            // Monospaced text on a filled, bordered rounded rectangle with 8dp padding on all
            // sides. Like INFORMATIVE, this background stays on the text view when the style
            // changes later, because only the root background is cleared above.
            TextStyle.HTML_PRE_FORMATTED -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Black_Monospace)
                binding.bodyTextview.setGravity(gravity)
                binding.bodyTextview.setBackgroundResource(R.drawable.rounded_rectangle_2dp_fill_border)
                ViewHelper.alterPaddingAllRes(binding.bodyTextview, R.dimen.pixel_8dp)
            }
            // Plain HTML body text with 10dp in the third and fourth margin slots. Styles not
            // listed fall into the empty else and keep only the resets made at the top.
            TextStyle.HTML_TEXT -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Black_Regular)
                binding.bodyTextview.setGravity(gravity)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    null,
                    null,
                    R.dimen.pixel_10dp,
                    R.dimen.pixel_10dp
                )
            }
            else -> {}
        }

        // Runs after the style switch, so a model color replaces any color a branch set.
        // SUBTEXT_NETWORK never reaches this point.
        if (model.overrideTextColor.isNotNull()) {
            binding.bodyTextview.setTextColor(model.overrideTextColor)
        }
    }

    /**
     * Returns this so it can be chained after create. Passing null removes the handler, and link
     * taps are then ignored.
     */
    fun setOnLinkClickedListener(handler: MNBiConsumer<TextComponent, LinkInfo>?) = apply {
        this.linkClickHandler = handler
    }

    /**
     * Visibility rules: busy=true hides the text and shows the spinner. busy=false shows the text
     * only if the model has some, and hides the spinner.
     */
    override fun onShowSpinner(busy: Boolean) {
        super.onShowSpinner(busy)
        // The text view is hidden whenever the model has no text, even when not busy. An empty
        // component then shows neither view.
        ViewHelper.toggleViews(model.hasText() && !busy, binding.bodyTextview)
        ViewHelper.toggleViews(busy, binding.spinner)
    }

    /**
     * Stores the code only. Nothing is re-rendered here, so the new value reaches the text view
     * only on the next onRenderLayout, through gravity.
     */
    override fun setHorizontalAlignment(alignment: Int) = apply {
        this.alignment = alignment
    }

    // Alignment 0 = left, 1 = center, 2 = right
    val gravity: Int
        get() = when (alignment) {
            // Maps alignment codes to Android Gravity flags. CENTER uses Gravity.CENTER, which
            // also centers vertically within the text view.
            HorizontalAlignmentStyle.LEFT -> Gravity.LEFT
            HorizontalAlignmentStyle.CENTER -> Gravity.CENTER
            HorizontalAlignmentStyle.RIGHT -> Gravity.RIGHT
            else -> {
                // Unknown codes are logged and give NO_GRAVITY instead of throwing, so a bad value
                // still renders with the view's default placement.
                Timber.w("Alignment %d not implemented!", alignment)
                Gravity.NO_GRAVITY
            }
        }

    companion object {

        @JvmOverloads
        @JvmStatic
        fun create(@StringRes stringId: Int, style: TextStyle, alignment: Int = HorizontalAlignmentStyle.LEFT, clickHandler: MNConsumer<TextModel>? = null): TextComponent {
            // Wraps the string resource id in an MNString and delegates to the MNString overload.
            // The resource is resolved later, when the text is read with the component.
            return create(MNString.fromStringRes(stringId), style, alignment, clickHandler)
        }

        @JvmOverloads
        @JvmStatic
        fun create(text: String, style: TextStyle, alignment: Int = HorizontalAlignmentStyle.LEFT, clickHandler: MNConsumer<TextModel>? = null): TextComponent {
            // Wraps the literal string and delegates, so all three overloads build the component
            // the same way.
            return create(MNString.fromString(text), style, alignment, clickHandler)
        }

        @JvmOverloads
        @JvmStatic
        fun create(text: MNString, style: TextStyle, alignment: Int = HorizontalAlignmentStyle.LEFT, clickHandler: MNConsumer<TextModel>? = null): TextComponent {
            // Builds a fresh TextModel for each component. The alignment is set before the model
            // is filled, and both are in place before any render pass reads them.
            return TextComponent(TextModel()).apply {
                setHorizontalAlignment(alignment)
                model.apply {
                    // The text is always stored through the HTML setter, whichever overload was
                    // used, so create-built components carry their text in the model's HTML form.
                    setTextAsHtml(text)
                    setStyle(style)
                    // The handler is attached to the model only when given. A null leaves any
                    // default click handling of the model unchanged.
                    if (clickHandler != null) {
                        setOnClickHandler(clickHandler)
                    }
                }
            }
        }
    }
}
