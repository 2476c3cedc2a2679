/*
 * Shows the feed from SavedPostQuery.create(), which takes no space or pin type, so the fragment
 * needs no arguments. An empty result shows the no-saved-posts text, and the title is a fixed
 * string whose back action calls goBack.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SavedPostQuery
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

@SingleInstanceNavigation
@ProfileNavigation
class SavedPostsFragment : BaseFeedFragment(), CurrentNetworkContext
{
    override val hostContext: Int get() = 5

    companion object
    {
        // Only constructs the fragment; no arguments bundle is set, since nothing is parsed later.
        fun create(): SavedPostsFragment
        {
            return SavedPostsFragment()
        }
    }

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *>
    {
        return TextComponent.create(R.string.no_saved_posts,
                                    TextStyle.TEXT_STYLE_3_GREY_7_REGULAR)
                            .also { it.setHorizontalAlignment(1) }
    }

    override fun onCreateFeedQuery(): FeedQuery
    {
        return SavedPostQuery.create()
    }

    override fun onRefreshTitleComponent()
    {
        titleComponent.model.setTitle(R.string.saved_posts) { goBack() }
    }
}
