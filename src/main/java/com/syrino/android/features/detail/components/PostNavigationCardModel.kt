/*
 * Holds the text and style that PostNavigationCardComponent renders. A non-blank message switches
 * the card into message mode, and each has* check applies the same non-blank test to its own
 * field.
 */
package com.syrino.android.features.detail.components

import android.text.format.DateUtils
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.features.detail.constants.PostNavigationCardStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class PostNavigationCardModel : BaseComponentModel<PostNavigationCardModel>()
{
    var postTitle: MNString = MNString.EMPTY
    var subtitle: MNString = MNString.EMPTY
    var message: MNString = MNString.EMPTY
    var style: PostNavigationCardStyle = PostNavigationCardStyle.UNLOCKED

    fun hasMessage(): Boolean {
        return message.isNotBlank()
    }

    fun hasPostTitle(): Boolean {
        return postTitle.isNotBlank()
    }

    fun hasSubtitle(): Boolean {
        return subtitle.isNotBlank()
    }

    /**
     * A null or blank unlock time leaves the subtitle unchanged. Otherwise TimeKeeper formats the
     * time as relative text, which fills the unlocks_in_template string.
     */
    fun setTimeUnlockedAsSubtitle(unlockTime: String?) {
        if (unlockTime == null || unlockTime.isBlank()) return
        val unlockTimeText = TimeKeeper.getInstance().getRelativeDeltaString(unlockTime, false, DateUtils.MINUTE_IN_MILLIS)
        subtitle = MNString.fromStringRes(R.string.unlocks_in_template, unlockTimeText)
    }

    fun setPostTitle(title: String) {
        postTitle = MNString.fromString(title)
    }
}
