/*
 * Configures a PrefixedStackedAvatarView for one poll choice, as a function object taking the
 * view. It sets the size, separator colour, avatar cap and the choice's vote tally. The current
 * user, if among the answerers, is pulled out as a leading avatar, and the remaining answerers are
 * stacked after it.
 */
package com.syrino.android.features.feed.components.polls

import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.ui.views.PrefixedStackedAvatarView
import com.syrino.android.ui.views.StackedAvatarView

internal class ShowStackedAvatarAction(
    private val data: ChoiceData,
    private val component: PollMultipleChoiceComponent
) : (PrefixedStackedAvatarView) -> Unit {
    override fun invoke(t: PrefixedStackedAvatarView) {
        t.setSize(StackedAvatarView.Size.TINY)
        t.setSeparatorIconColor(
            component.model.foregroundColor.get(t)
        )
        t.setMaxItemCount(PollMultipleChoiceComponent.MAX_ITEMS_PUBLIC_POLLS)
        // The full tally is passed separately from the list, which may hold fewer people than the
        // tally.
        t.setOriginalAvatarCount(data.tally)
        // If the current user has voted, always include them in the avatar list
        val thisUserIndex = data.answerers.indexOfFirst { it.isCurrentUser() }
        val answers = data.answerers.toMutableList()
        val leadingAvatar: PersonThinData?
        if (thisUserIndex > -1) {
            // move user data to display as initial avatar as prefix
            leadingAvatar = data.answerers[thisUserIndex]
            // Removing the user from the copy keeps them from appearing twice. For example,
            // answerers [A, me, B] give a leading "me" and a stack of [A, B].
            answers.removeAt(thisUserIndex)
            t.loadLeadingAvatar(leadingAvatar.avatarUrl)
        } else {
            // This clears any leading avatar set by an earlier call on the same view.
            t.clearLeadingAvatar()
        }
        t.setAvatars(answers.map {
            AvatarUrlItem(it.avatarUrl)
        })
    }
}
