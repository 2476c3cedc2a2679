/*
 * Renders one hashtag row from a HashtagListItemModel. The model's style, resolved against its
 * themeContext, supplies the icon colors, text appearance, text color, container background and
 * trending badge. Clicks on the root view pass "#" plus the hashtag text to the model's click
 * handler. Every render re-applies the highlighted, suggested and trending visibility from model
 * flags.
 */
package com.syrino.android.features.hashtags.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentHashtagListItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.ui.components.todo_base.BaseComponent

class HashtagListItemComponent(model: HashtagListItemModel) :
    BaseComponent<HashtagListItemComponent, HashtagListItemModel>(model) {

    /**
     * Lazy, so the binding is created from rootView on first access rather than at construction.
     */
    private val binding: ComponentHashtagListItemBinding by lazy {
        ComponentHashtagListItemBinding.bind(rootView)
    }

    override fun getLayoutResource(): Int {
        return R.layout.component_hashtag_list_item
    }

    val itemViewContainer: View
        get() = binding.containerLayout

    val skeleton: View get() = binding.skeleton

    override fun onInitializeLayout(view: View) {
        // The handler is looked up at click time, so one assigned later, as the adapter does on
        // every bind, still takes effect.
        rootView.setOnClickListener {
            model.onHashtagListItemClickedHandler?.accept("#" + model.hashtagText)
        }
    }

    override fun onRenderLayout() {
        binding.hashtagText.text = model.hashtagText

        // The highlight icon follows the current network's button color. The suggested icon takes
        // one of two colors depending on dark or light mode.
        val network = Network.current()
        ColorPainter.paintColor(
            binding.hashtagHighlightedIcon,
            network.theme.buttonColor
        )

        ColorPainter.paintColor(
            binding.hashtagSuggestedIcon,
            ifDarkLight(MNColor.grey_6, MNColor.iconMutedColor)
        )

        with(model) {
            val style = style
            val contextTheme = themeContext

            ColorPainter.paintColor(
                binding.hashtagIcon,
                style.computeHashtagIconColor(contextTheme)
            )

            ColorPainter.paintColor(
                binding.hashtagIconBackground,
                style.computeHashtagIconBackgroundColor(contextTheme)
            )

            binding.hashtagText.setTextAppearance(
                style.computeHashtagTextStyle(contextTheme)
            )

            binding.hashtagText.setTextColor(
                style.computeHashtagTextColor(contextTheme)
            )

            ColorPainter.paintBackground(
                binding.hashtagListItemContainer,
                style.computeHashtagListItemContainerColor(contextTheme)
            )

            binding.hashtagTrendingBadge.setBadgeModel(
                style.computeHashtagTrendingBadgeModel(contextTheme)
            )
        }

        // The trending badge hides whenever the row is highlighted, so a highlighted trending
        // hashtag shows only the highlight icon.
        binding.hashtagHighlightedIcon.visible(model.isHighlighted)
        binding.hashtagSuggestedIcon.visible(model.isContentSuggestion)
        binding.hashtagTrendingBadge.visible(!model.isHighlighted && model.isTrending)
    }

    /**
     * No separate population step, since onRenderLayout sets all view state.
     */
    override fun onPopulateView() { }
}
