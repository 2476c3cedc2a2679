/*
 * Renders a tappable navigation row (title, optional subtitle, stacked avatars, badges, divider
 * and a right chevron) from a NavigationButtonModel. The view binding is created on first use from
 * rootView, which is inflated from getLayoutResource. onInitializeLayout sets fixed avatar and
 * divider settings, onPopulateView copies content from the model, and onRenderLayout applies
 * spacing, sizes and text styles chosen by the integer model.style. onShowSpinner swaps the
 * chevron for a spinner, and the companion factories build models already set up for each style.
 */
package com.syrino.android.ui.components

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.databinding.ComponentNavigationButtonBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.addRelativeLayoutRule
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.setBackgroundColorRes
import com.syrino.android.extensions.setLayoutParamsHeightRes
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.setVerticalMargin
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.views.StackedAvatarView
import java.util.ArrayList

class NavigationButtonComponent(
    model: NavigationButtonModel
) : BaseComponent<NavigationButtonComponent, NavigationButtonModel>(model) {

    /**
     * The delegate binds against rootView, so the binding can only be used once the layout from
     * getLayoutResource has been inflated.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentNavigationButtonBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_navigation_button

    override fun onInitializeLayout(view: View) = with(binding) {
        // Caps the stacked avatar view at three avatars and draws them as overlapping circles.
        avatars.maxItemCount = 3
        avatars.layout = StackedAvatarView.Layout.CIRCULAR
        // The divider gets one of two colours depending on whether the dark or the light theme is
        // active.
        divider.setBackgroundColorRes(
                ifDarkLight(R.color.grey_6, R.color.border)
        )
    }

    override fun onPopulateView() = with(binding) {
        // The avatar view's visibility follows hasAvatars. Inside the block the receiver is the
        // avatar view, so setAvatars is called on it.
        avatars.toggleVisibilityWithAction(model.hasAvatars()) {
            setAvatars(model.avatars)
        }

        // The title has no visibility toggle. Without a title, the text view keeps whatever text
        // and line limit it already had.
        if (model.hasTitle()) {
            // setTitle accepts either a string resource id or a String, so get(context) turns the
            // stored value into displayable text.
            title.text = model.title.get(title.context)
            title.maxLines = model.titleMaxLines
        }
        // Inside this block the receiver is the subtitle view, so text, context and maxLines all
        // refer to it.
        subtitle.toggleVisibilityWithAction(model.hasSubtitle()) {
            text = model.subtitle.get(context)
            maxLines = model.subtitleMaxLines
        }
        badge.toggleVisibilityWithAction(model.hasBadge()) {
            setBadgeModel(model.badge)
        }
        titleBadge.toggleVisibilityWithAction(model.hasTitleBadge()) {
            setBadgeModel(model.titleBadge)
        }
        divider.visible(model.showDivider)
    }

    override fun onRenderLayout(): Unit = with(binding) {
        // The chevron is shown only when showChevron is set. onShowSpinner applies the same rule
        // when the spinner stops.
        rightIcon.hidden(!model.showChevron)

        // Only the values 0, 1, 2, 3 and 4 are styled. Any other value changes nothing beyond the
        // chevron visibility above.
        when (model.style) {
            // Settings style
            0 -> {
                ColorPainter.paintBackground(rootView, ifDarkLight(R.color.black_alpha0, R.color.background))
                // Assigning fresh LinearLayout params drops any margins and fixed height left by
                // the profile branch, so a row restyled from style 1 returns to wrap_content
                // height with no margins.
                rootView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Clears the horizontal padding that the profile style puts on the root view.
                rootView.setPadding(0, 0, 0, 0)
                container.setMarginsRes(R.dimen.pixel_20dp, R.dimen.pixel_16dp, R.dimen.pixel_20dp, R.dimen.pixel_16dp)
                avatars.apply {
                    setMarginsRes(right = R.dimen.pixel_20dp)
                    setSize(StackedAvatarView.Size.EXTRA_SMALL)
                }
                titleContainer.setMarginsRes(right = R.dimen.pixel_17dp)
                title.apply {
                    setTextAppearance(R.style.TextStyle3_Grey1_Regular)
                    setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                }
                subtitle.apply {
                    setTextAppearance(R.style.TextStyle5_Grey1)
                    setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textSecondaryColor))
                }

                badge.setMarginsRes(right = R.dimen.pixel_5dp)
                ColorPainter.paint(rightIcon, ifDarkLight(R.color.grey_5, R.color.icon_emphasis))
            }
            // Profiles style
            1 -> {
                // The rounded drawable is set first, then tinted. In the reverse order,
                // setBackgroundResource would replace the painted background.
                rootView.setBackgroundResource(R.drawable.rounded_rectangle_4dp_fill)
                ColorPainter.paintBackground(rootView, ifDarkLight(R.color.grey_2, R.color.semantic_placeholder))
                // takeIf yields null when there are no avatars, so the elvis operator picks the
                // fallback: 70dp with avatars, 38dp without.
                rootView.setLayoutParamsHeightRes(
                    R.dimen.pixel_70dp.takeIf { model.hasAvatars() } ?: R.dimen.pixel_38dp
                )
                rootView.setMarginsRes(
                        R.dimen.pixel_15dp,
                        R.dimen.pixel_7dp,
                        R.dimen.pixel_15dp
                )
                // setPadding takes pixels, so resolveDimen converts the 15dp resource before it is
                // applied to both sides.
                rootView.setPadding(
                        resolveDimen(R.dimen.pixel_15dp),
                        0,
                        resolveDimen(R.dimen.pixel_15dp),
                        0
                )
                // The container margin is zero here because the root view's own padding and
                // margins provide the inset.
                container.setMarginsRes(R.dimen.pixel_0dp)
                avatars.apply {
                    setMarginsRes(right = R.dimen.pixel_10dp)
                    setSize(StackedAvatarView.Size.NAVIGATION_PROFILE)
                }
                titleContainer.setMarginsRes(right = R.dimen.pixel_0dp)
                title.apply {
                    setTextAppearance(R.style.TextStyle3_White_Regular)
                }
                subtitle.apply {
                    setTextAppearance(R.style.TextStyle5_Grey4_Bold_AllCaps)
                }

                badge.setMarginsRes(right = R.dimen.pixel_5dp)
                ColorPainter.paint(rightIcon, ifDarkLight(R.color.grey_6, R.color.semantic_placeholder))
            }
            // Contacts style
            3 -> {
                ColorPainter.paintBackground(rootView, R.color.black_alpha0)
                rootView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                rootView.setPadding(0, 0, 0, 0)
                container.setMarginsRes(R.dimen.pixel_20dp, R.dimen.pixel_16dp, R.dimen.pixel_20dp, R.dimen.pixel_16dp)
                avatars.apply {
                    setMarginsRes(right = R.dimen.pixel_20dp)
                    setSize(StackedAvatarView.Size.MEDIUM)
                }
                titleContainer.setMarginsRes(right = R.dimen.pixel_17dp)
                title.apply {
                    setTextAppearance(R.style.TextStyle3_Grey1_Bold)
                }
                subtitle.apply {
                    setTextAppearance(R.style.TextStyle6_Grey3)
                }

                badge.setMarginsRes(right = R.dimen.pixel_5dp)
                ColorPainter.paint(rightIcon, ifDarkLight(R.color.grey_4, R.color.semantic_placeholder))
                // Pins the badge to the right edge of its RelativeLayout parent in the contacts
                // style.
                badge.addRelativeLayoutRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                // In styles 2, 3 and 4, the whole icon layout, not only the chevron, follows
                // showChevron.
                iconLayout.visible(model.showChevron)
            }
            // Invite and ambassador levels share the invite style
            2,
            4 -> {
                ColorPainter.paintBackground(rootView, R.color.black_alpha0)
                rootView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                rootView.setPadding(0, 0, 0, 0)
                // These three rules place the badge before the title and keep the title block
                // between the badge and the chevron.
                titleContainer.addRelativeLayoutRule(RelativeLayout.LEFT_OF, rightIcon.id)
                titleContainer.addRelativeLayoutRule(RelativeLayout.RIGHT_OF, badge.id)
                badge.addRelativeLayoutRule(RelativeLayout.LEFT_OF, title.id)
                // A negative vertical margin, converted to pixels, lets the badge extend 3dp past
                // its slot above and below.
                badge.setVerticalMargin(resolveDimen(R.dimen.pixel_neg_3dp))

                container.setMarginsRes(
                        R.dimen.pixel_16dp,
                        R.dimen.pixel_22dp,
                        R.dimen.pixel_20dp,
                        R.dimen.pixel_21dp
                )
                avatars.apply {
                    setMarginsRes(right = R.dimen.pixel_20dp)
                    setSize(StackedAvatarView.Size.EXTRA_SMALL)
                }
                titleContainer.setMarginsRes(right = R.dimen.pixel_17dp)
                title.apply {
                    setTextAppearance(R.style.TextStyle3_Grey1_Bold)
                }
                subtitle.apply {
                    setTextAppearance(R.style.TextStyle5_Grey3)
                }

                badge.setMarginsRes(right = R.dimen.pixel_5dp)
                // This branch does not tint the chevron, so it keeps the colour it already has.
                iconLayout.visible(model.showChevron)
            }
        }
    }

    override fun onShowSpinner(show: Boolean) = with(binding) {
        // The chevron is hidden while the spinner shows, so the spinner takes the chevron's slot
        // instead of sitting beside it. When the spinner stops,
        // the chevron comes back only if showChevron is set.
        rightIcon.hidden(show || !model.showChevron)
        spinner.visible(show)
    }

    companion object {

        /**
         * Sets only the style. Title, badges and click handling are left at the model's defaults
         * for the caller to fill in.
         */
        @JvmStatic
        fun forAmbassadorLevels(): NavigationButtonComponent = NavigationButtonComponent(
            NavigationButtonModel()
                .setStyle(NavigationButtonModel.Style.AMBASSADOR_LEVEL)
        )

        @JvmStatic
        fun forInvite(): NavigationButtonComponent = NavigationButtonComponent(
            NavigationButtonModel()
                .setStyle(NavigationButtonModel.Style.INVITE)
        )

        /**
         * This overload takes string resource ids. The subtitle defaults to R.string.blank and the
         * click handler defaults to a consumer that does nothing.
         */
        @JvmStatic
        fun forProfile(
            @StringRes title: Int,
            @StringRes subtitle: Int = R.string.blank,
            avatars: ArrayList<AvatarItem> = arrayListOf(),
            onClick: MNConsumer<NavigationButtonModel> = MNConsumer(){}
        ): NavigationButtonComponent = NavigationButtonComponent(
            NavigationButtonModel()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setAvatars(avatars)
                .setOnClickHandler(onClick)
                .setStyle(NavigationButtonModel.Style.PROFILE)
        )

        /**
         * This String overload mirrors the resource-id version, with an empty-string subtitle as
         * the default.
         */
        @JvmStatic
        fun forProfile(
            title: String,
            subtitle: String = "",
            avatars: ArrayList<AvatarItem> = arrayListOf(),
            onClick: MNConsumer<NavigationButtonModel> = MNConsumer(){}
        ): NavigationButtonComponent = NavigationButtonComponent(
            NavigationButtonModel()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setAvatars(avatars)
                .setOnClickHandler(onClick)
                .setStyle(NavigationButtonModel.Style.PROFILE)
        )

        /**
         * Builds a title-only profile row and sets no click handler on the model.
         */
        @JvmStatic
        fun forProfile(title: String): NavigationButtonComponent = NavigationButtonComponent(
            NavigationButtonModel()
                .setTitle(title)
                .setStyle(NavigationButtonModel.Style.PROFILE)
        )

        /**
         * No style is set here, so the row renders with whatever style NavigationButtonModel
         * starts with.
         */
        @JvmStatic
        fun forSettings(title: String, avatars: ArrayList<AvatarItem>): NavigationButtonComponent = NavigationButtonComponent(
                NavigationButtonModel()
                        .setTitle(title)
                        .setAvatars(avatars)
        )
    }
}
