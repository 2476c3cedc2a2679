/*
 * Renders one bulleted line of text from a BulletTextModel, using the component_bullet_text layout
 * and reaching its views through a view binding. onPopulateView fills in the text as HTML or plain
 * text. onRenderLayout picks which bullet view shows, then applies the current Style value to the
 * text, the bullet character and the icon. The style is held on the component, not on the model,
 * and setStyle stores it before calling renderAndPopulate. The companion factories build a model
 * with a checkmark or dot bullet and apply a style in one chained call.
 */
package com.syrino.android.ui.components

import android.view.View
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.databinding.ComponentBulletTextBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class BulletTextComponent(model: BulletTextModel) : BaseComponent<BulletTextComponent, BulletTextModel>(model) {
    override fun getLayoutResource() = R.layout.component_bullet_text
    /**
     * Binds to rootView through the AutoComponentViewBinding delegate; the text, textBullet and
     * iconBullet views used below all come from this binding.
     */
    private val b: ComponentBulletTextBinding by AutoComponentViewBinding(this) {
        ComponentBulletTextBinding.bind(rootView)
    }
    /**
     * This is the style onRenderLayout applies; it stays TEXT_STYLE_3_G1 (value 1) until setStyle
     * is called.
     */
    private var style = Style.TEXT_STYLE_3_G1
    /**
     * Nothing is set up here; all view state is set in onPopulateView and onRenderLayout.
     */
    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {
        // Visibility follows hasText, which is false for blank text, so text made only of
        // whitespace hides the view and skips the branch below.
        b.text.visible(model.hasText())
        if (model.hasText()) {
            // HTML text gets the theme's link styling before the markup is set, and the model's
            // isHtmlLinkClickEnabled decides whether links respond to taps.
            if (model.isHtmlText) {
                b.text.setThemeForLinks(themeContext)
                b.text.setTextAsHtml(model.text.get(this), model.isHtmlLinkClickEnabled)
            } else {
                b.text.setText(model.text)
            }
        }
    }

    override fun onRenderLayout() {
        // The bullet mode is chosen in this order: character, then icon, then none. Because the
        // character check comes first, an icon shows only when isCharacterBullet is false.
        if (model.isCharacterBullet()) {
            b.iconBullet.visible(false)
            b.textBullet.visible(true)
            b.textBullet.setText(model.bulletCharacter)
        } else if (model.isIconBullet()) {
            b.iconBullet.visible(true)
            b.textBullet.visible(false)
            // Size and right margin are applied only when set, so otherwise the layout's own
            // values stay. Only the right margin varies; the other three sides are given
            // MNDimen.ZERO.
            if (model.hasBulletIconSize()) {
                b.iconBullet.setLayoutParamsHeight(model.bulletIconSize.get(viewContext))
            }
            if (model.hasBulletIconRightMargin()) {
                b.iconBullet.setMarginsRes(
                    MNDimen.ZERO, MNDimen.ZERO,
                    model.bulletIconRightMargin, MNDimen.ZERO
                )
            }
            // The non-null assertion holds because this branch runs only when isIconBullet found a
            // resource id.
            b.iconBullet.setImageResource(model.bulletIconResId!!)
        } else {
            b.iconBullet.visible(false)
            b.textBullet.visible(false)
        }

        // Each style sets the appearance of both the text and the bullet character and also tints
        // the icon, so the three stay matched. ifDarkLight picks one of its two arguments. A value
        // outside 0 to 7 matches no branch, and with no else the appearance is left as it was.
        when (style) {
            Style.TEXT_STYLE_3_WHITE_ALPHA_50 -> {
                b.text.setTextAppearance(R.style.TextStyle3_White_Alpha50)
                b.textBullet.setTextAppearance(R.style.TextStyle3_White_Alpha50)
                ColorPainter.paint(b.iconBullet, ifDarkLight(R.color.white_alpha50, R.color.semantic_placeholder))
            }
            Style.TEXT_STYLE_3_G1 -> {
                b.text.setTextAppearance(R.style.TextStyle3_Grey1)
                b.textBullet.setTextAppearance(R.style.TextStyle3_Grey1)
                ColorPainter.paint(b.iconBullet, ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
            }
            // Unlike the other styles, this one keeps the text grey while the bullet character and
            // icon take themeContext.linkColor.
            Style.TEXT_STYLE_3_G1_BULLET_SPACE -> {
                b.text.setTextAppearance(R.style.TextStyle3_Grey1)
                b.textBullet.setTextAppearance(R.style.TextStyle3)
                b.textBullet.setTextColor(themeContext.linkColor)
                ColorPainter.paintColor(b.iconBullet, themeContext.linkColor)
            }
            Style.TEXT_STYLE_3_G3_ITALIC -> {
                b.text.setTextAppearance(R.style.TextStyle3_Grey3_Italic)
                b.textBullet.setTextAppearance(R.style.TextStyle3_Grey3_Italic)
                ColorPainter.paint(b.iconBullet, ifDarkLight(R.color.grey_3, R.color.semantic_placeholder))
            }
            Style.TEXT_STYLE_3_C17 -> {
                b.text.setTextAppearance(R.style.TextStyle3_Color17)
                b.textBullet.setTextAppearance(R.style.TextStyle3_Color17)
                b.iconBullet.setColorFilter(resolveColor(ifDarkLight(R.color.color_17, R.color.semantic_placeholder)))
            }
            // From this branch on, setTextColor runs after setTextAppearance, so the explicit
            // color replaces any color the appearance style sets; swapping the two calls would
            // lose it.
            Style.TEXT_STYLE_5_C6 -> {
                b.text.setTextAppearance(R.style.TextStyle5)
                b.text.setTextColor(ifDarkLight(MNColor.color_6, MNColor.semantic_placeholder))
                b.textBullet.setTextAppearance(R.style.TextStyle5)
                b.textBullet.setTextColor(ifDarkLight(MNColor.color_6, MNColor.semantic_placeholder))
                b.iconBullet.setColorFilter(resolveColor(ifDarkLight(R.color.color_6, R.color.semantic_placeholder)))
            }
            Style.TEXT_STYLE_3_WHITE -> {
                b.text.setTextAppearance(R.style.TextStyle3)
                b.text.setTextColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
                b.textBullet.setTextAppearance(R.style.TextStyle3)
                b.textBullet.setTextColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
                b.iconBullet.setColorFilter(resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)))
            }
            Style.TEXT_STYLE_3_G3 -> {
                b.text.setTextAppearance(R.style.TextStyle3)
                b.text.setTextColor(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder))
                b.textBullet.setTextAppearance(R.style.TextStyle3)
                b.textBullet.setTextColor(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder))
                b.iconBullet.setColorFilter(resolveColor(ifDarkLight(R.color.grey_3, R.color.semantic_placeholder)))
            }
        }
    }

    /**
     * Accepts any Int, because the Style annotation is kept only in source. Stores the value,
     * calls renderAndPopulate, and returns this for chaining, as the factories below do.
     */
    fun setStyle(@Style style: Int): BulletTextComponent {
        this.style = style
        renderAndPopulate()
        return this
    }

    companion object {
        /**
         * Builds a component with the 24 checkmark drawable as bullet and the given style; the
         * overload below takes a string resource id instead of a String.
         */
        fun createIconBullet(text: String, @Style style: Int): BulletTextComponent {
            return BulletTextComponent(
                BulletTextModel()
                    .setText(text)
                    .setBulletAsCheckmark()
            )
                .setStyle(style)
        }

        fun createIconBullet(@StringRes text: Int, @Style style: Int): BulletTextComponent {
            return BulletTextComponent(
                BulletTextModel()
                    .setText(text)
                    .setBulletAsCheckmark()
            )
                .setStyle(style)
        }

        /**
         * Builds a component with the solid dot character as bullet, so onRenderLayout takes the
         * character branch.
         */
        fun createTextBullet(text: String, @Style style: Int): BulletTextComponent {
            return BulletTextComponent(
                BulletTextModel()
                    .setText(text)
                    .setBulletAsDot()
            )
                .setStyle(style)
        }
    }

    /**
     * Holds the Int style values 0 to 7; each value has its own branch in onRenderLayout.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style {
        companion object {
            const val TEXT_STYLE_3_WHITE_ALPHA_50 = 0
            const val TEXT_STYLE_3_G1 = 1
            const val TEXT_STYLE_3_G1_BULLET_SPACE = 2
            const val TEXT_STYLE_3_G3_ITALIC = 3
            const val TEXT_STYLE_3_C17 = 4
            const val TEXT_STYLE_5_C6 = 5
            const val TEXT_STYLE_3_WHITE = 6
            const val TEXT_STYLE_3_G3 = 7
        }
    }
}
