/*
 * Fills the search result event layout from a SearchResultEventModel: a type badge from its tag
 * data, then live and space badges, date header, title, link text, a support icon and either a
 * thumbnail image or a date tile from the event. onInitializeLayout attaches a FeedClickListener2
 * built from this component and 3 to the root view, and onPopulateView writes every field on each
 * call. Views are reached through b, which is bound to rootView.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultEventBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.feed.screens.FeedClickListener2
import com.syrino.android.features.search.models.SearchResultEventModel
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class SearchResultEventComponent(model: SearchResultEventModel) :
    BaseComponent<SearchResultEventComponent, SearchResultEventModel>(model) {

    val b by AutoComponentViewBinding(this) { ComponentSearchResultEventBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_search_result_event

    override fun onInitializeLayout(view: View) {
        rootView.setOnClickListener(FeedClickListener2(this, 3))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        model.tagTypeData.apply {
            // The type badge is turned on only when the tag name holds a non-whitespace character.
            b.resultTypeBadge.toggleVisibilityWithAction(!name.isBlank(), {
                setTitle(name)
            })
        }

        model.event.apply {
            b.liveBadge.toggleVisibilityWithAction(isLive, {
                badgeModel = BadgeModel.createLiveBadge(1, true, true)
            })

            // The space badge needs a non-blank space name and a space tag that is not of network
            // type.
            b.spaceNameBadge.toggleVisibilityWithAction(spaceTag.name.isNotBlank() && !spaceTag.isNetworkType(), {
                setTitle(spaceTag.name.get(this@SearchResultEventComponent))
            })
            // The border color is set outside the toggle, so it is applied even while the badge is
            // hidden.
            b.spaceNameBadge.rightBorderColor = spaceTag.theme.headerColor

            b.header.text = HtmlUtil.stripHtml(
                eventStart.formatSmartDateTimeShort(false).get(this@SearchResultEventComponent)
            )
            b.body.text = HtmlUtil.stripHtml(title)
            b.supportText.text = eventLinkName

            // An external custom type uses its remote icon untinted; otherwise the internal icon
            // is tinted with grey_4 or semantic_placeholder, chosen by ifDarkLight, only when
            // shouldPaintEventTypeIcon is true. Clearing the filter in the other two branches
            // removes any tint set on this icon view earlier.
            if (hasExternalEventCustomType) {
                b.supportIcon.load(externalEventLinkIcon)
                b.supportIcon.clearColorFilter()
            } else {
                b.supportIcon.setImageResource(internalEventIcon)
                if (shouldPaintEventTypeIcon) {
                    ColorPainter.paint(b.supportIcon, ifDarkLight(R.color.grey_4, R.color.semantic_placeholder))
                } else {
                    b.supportIcon.clearColorFilter()
                }
            }

            // The dedicated thumbnail wins over the header image; with hasImageThumbnail false and
            // hasHeader true, headerImageUrl is used, and with both false the URL is empty.
            val imageThumbnailUrl = when {
                hasImageThumbnail -> imageThumbnail
                hasHeader -> headerImageUrl
                else -> String.empty()
            }

            b.eventThumbnail.toggleVisibilityWithAction(!imageThumbnailUrl.isBlank(), {
                load(imageThumbnailUrl)
            })

            // The blank test is the negation of the one above, so exactly one of thumbnail and
            // date tile gets the turn-on condition.
            b.eventDateTile.toggleVisibilityWithAction(imageThumbnailUrl.isBlank(), {
                populateFromModel(getDateTileModel(true))
            })
        }
    }
}
