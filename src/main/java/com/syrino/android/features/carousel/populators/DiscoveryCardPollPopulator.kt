/*
 * Binds a poll post to a discovery carousel card. After the base populator fills the bottom area
 * and click handling, a PostCard built from the post data supplies the context theme. Its button
 * colour paints the card, and its text-on-button colour tints the icon, question and creator name.
 * The icon is chosen by poll type, and the creator avatar border depends on whether the current
 * user follows the creator.
 */
package com.syrino.android.features.carousel.populators

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.fragments.MBFragment

class DiscoveryCardPollPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: DiscoveryCardAdapter.PollViewHolder,
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.PollViewHolder>(adapter, fragment, holder) {
    fun populate(post: Post) {
        populateBottom(post)

        // The layout and question text are spread into the vararg so both respond to taps.
        val views = arrayOf<View>(mHolder.pollLayout, mHolder.pollTextView)
        setClickHandler(post, *views)

        // The PostCard is built here only to read its context theme.
        val postCard = PostCard.create(post.postData)

        ColorPainter.paintBackground(mHolder.pollLayout, postCard.contextTheme.buttonColor)

        // "list" and "continuous" pick their own icons; any other poll type falls through to the
        // percent icon.
        mHolder.pollIconImageView.setImageResource(when (post.pollType) {
            "list" -> R.drawable.poll_multichoice_circle_24
            "continuous" -> R.drawable.poll_hotcold_circle_24
            else -> R.drawable.poll_percent_circle_24
        })
        ColorPainter.paintColor(mHolder.pollIconImageView, postCard.contextTheme.textOnButtonColor)

        mHolder.pollTextView.setTextAsHtml(post.postData.title)
        mHolder.pollTextView.setTextColor(postCard.contextTheme.textOnButtonColor)

        mHolder.pollNameTextView.text = post.postData.creator.fullName
        mHolder.pollNameTextView.setTextColor(postCard.contextTheme.textOnButtonColor)

        mHolder.pollAvatarImageView.apply {
            load(post.postData.creator.avatarUrl)

            setBorderOverlay(true)
            // Only followed members get a visible border
            setBorderWidth(
                if (User.current().hasFollowedMember(post.postData.creator)) resolveDimen(this, R.dimen.pixel_2dp)
                else 0
            )
            // The border colour is resolved from a theme-dependent resource on each bind.
            setBorderColor(resolveColor(this, ifDarkLight(R.color.white_alpha60, R.color.semantic_placeholder)))
        }
    }
}
