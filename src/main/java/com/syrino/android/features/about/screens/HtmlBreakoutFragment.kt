/*
 * Shows one titled card of HTML content in a popup, themed by a given space. create stores the
 * title, space, card title and HTML under the companion's keys through
 * HackUtil.attachFragmentArgs. onSetupComponents reads them back with fallbacks, hides the hero
 * container, attaches the themed title bar, and adds the card followed by a bottom spacer.
 */
package com.syrino.android.features.about.screens

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.HtmlBlocksModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.BaseInfoFragment

class HtmlBreakoutFragment : BaseInfoFragment<HtmlBreakoutFragment>() {

    /**
     * The title model is built at construction with corner style 1 and THEME colour; its theme
     * context and title are set later in onSetupComponents.
     */
    private val titleComponent =
        TitleComponent(
            TitleModel.createFor(this).apply {
                setCornerStyle(1)
                setColorStyle(TitleColorStyle.THEME)
            }
        )

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        super.onSetupComponents()
        toggleHeroContainer(false)
        // Missing arguments fall back to empty strings and Space.EMPTY, so the screen still
        // builds, with a blank title and card.
        val title = getArgumentSafe(ARGUMENT_TITLE, "")
        val spaceContext: Space = getArgumentSafe(ARGUMENT_SPACE_CONTEXT, Space.EMPTY)
        val cardTitle = getArgumentSafe(ARGUMENT_CARD_TITLE, "")
        val cardContentHtml = getArgumentSafe(ARGUMENT_HTML, "")
        // Theme context and title are set before the component is attached to the fragment.
        titleComponent.model.setThemeContext(spaceContext).setTitle(title)
        titleComponent.attachToFragment(this)
        addCardedComponent(
            cardTitle,
            HtmlBlocksComponent(HtmlBlocksModel().setHtmlContent(cardContentHtml))
                .withDefaultHorizontalMargins()
        )
        addBottomSpacer()
    }

    companion object {
        /**
         * create and onSetupComponents share these keys; renaming one without the other makes the
         * read fall back to its default.
         */
        const val ARGUMENT_SPACE_CONTEXT = "space_context"
        const val ARGUMENT_HTML = "html"
        const val ARGUMENT_TITLE = "title"
        const val ARGUMENT_CARD_TITLE = "card_title"

        fun create(
            title: String,
            spaceContext: Space,
            cardTitle: String,
            cardHtml: String
        ): HtmlBreakoutFragment {
            val fragment = HtmlBreakoutFragment()
            HackUtil.attachFragmentArgs(
                fragment,
                mapOf(
                    ARGUMENT_TITLE to title,
                    ARGUMENT_SPACE_CONTEXT to spaceContext,
                    ARGUMENT_CARD_TITLE to cardTitle,
                    ARGUMENT_HTML to cardHtml
                )
            )
            return fragment
        }
    }
}
