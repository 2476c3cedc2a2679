/*
 * Shows the feed of posts with one pin type inside one space. create stores the space and pin type
 * as serializable arguments, and onParseArguments reads them back, falling back to
 * OwnableSpace.EMPTY and an empty string. The query, empty state and title read the lateinit
 * fields, so they throw if used before parsing sets them. The title wording depends on whether the
 * space is a Network, and the settings icon depends on host or moderator status.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.empty
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.features.chat.fragments.FragmentEventConsumer
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import org.apache.commons.lang3.StringUtils
import timber.log.Timber
import java.io.Serializable

@FeedNavigation
class PinnedFeedFragment : BaseFeedFragment()
{
    override val hostContext: Int get() = 4
    override fun getPrimarySpaceContext(): OwnableSpace = space

    lateinit var space: OwnableSpace
    lateinit var pinType: String

    companion object
    {
        @JvmStatic
        fun create(space: OwnableSpace, pinType: String): PinnedFeedFragment
        {
            val fragment = PinnedFeedFragment()
            // A freshly constructed fragment has no arguments yet, so this normally makes a new
            // Bundle.
            val arguments = fragment.arguments ?: Bundle()
            mapOf("space" to space, "pin_type" to pinType).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *>
    {
        // The empty-state text is the no-pinned template filled with the raw pinType.
        return TextComponent.create(resolveString(R.string.no_pinned_template, pinType),
                                    TextStyle.TEXT_STYLE_3_GREY_7_REGULAR)
                            .also { it.setHorizontalAlignment(1) }
    }

    override fun onCreateFeedQuery(): FeedQuery
    {
        return PinnedFeedQuery.create(space.id, pinType)
    }

    override fun onParseArguments()
    {
        space = getArgumentSafe("space", OwnableSpace.EMPTY)
        pinType = getArgumentSafe("pin_type", String.empty())

        Timber.d("Space: ${this.space.id}; Pin Type: ${this.pinType}")
    }

    /**
     * The pinned type's settings page (FragmentEventConsumer case 5).
     */
    private fun navigateToFeedSettings()
    {
        FragmentEventConsumer(this, 5).accept(null)
    }

    override fun onRefreshTitleComponent()
    {
        // The pin type is capitalized first; for example, "events" becomes "Events". For any space
        // that is not a Network, that word and the space name go into the filtered-feed template,
        // and the result is cut to 40 with an ellipsis.
        var title = StringUtils.capitalize(pinType)
        if (space !is Network) title =
            StringUtil.truncateTextWithEllipsis(resolveString(R.string.filtered_feed_title_template, title, space.name), 40)

        titleComponent.model.apply {
            setTitle(title) { goBack() }
            // Non-hosts and non-moderators get the right item removed rather than simply not
            // added.
            if (primarySpaceContext.isHostOrModerator) {
                setPrimaryRightIcon(R.drawable.settings_24) { navigateToFeedSettings() }
            }
            else removePrimaryRightItem()
        }
    }
}
