/*
 * Tabbed parent screen that lists the members who answered a poll publicly, with one child tab per
 * choice. create stores the card and the selected choice index as serializable arguments. Those
 * arguments are read back lazily by the same keys, falling back to an empty card and index 0.
 * onSetupParent must fetch the owning space before tabs exist. onPopulateParent then sets the
 * title from the card and switches to the selected tab.
 */
package com.syrino.android.features.content.polls.views.fragments.lists

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import app.dispatch3.ResultDispatcher
import app.errors.CommandErrorConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment

import java.io.Serializable
import java.util.LinkedHashMap

@FeedNavigation
@StabilityInferred(parameters = 0)
class PublicAnswerersFragment : LegacyBaseTabbedParentFragment(), DisableSpaceContext {
    /**
     * The key must match the one written in create. A missing argument yields PollCard.empty().
     */
    internal val card: PollCard by lazy { getArgumentSafe("poll_card", PollCard.empty()) }
    /**
     * Resolved once from the card and reused for the space fetch.
     */
    private val spaceIdLazy by lazy { card.owningSpaceTag.id }

    override val tabMode: Int get() = 0

    override fun onPopulateParent() {
        setTitle(card.postTitle)
        setTitleLeftBackOrDismiss()
        // Falls back to the first tab when no selected_choice argument was passed.
        switchToChild(getArgumentSafe("selected_choice", 0))
    }

    override fun onSetupParent(onComplete: MNAction) {
        // Once the owning space is available, ResultDispatcher registers one tab per choice, then
        // onComplete runs. If it can't be fetched, the loading dialog closes, the error shows and
        // the screen goes back when the error is dismissed.
        LoadingDialog.showDark()
        OwnableSpace.getOrFetch(
            handler = this,
            spaceId = spaceIdLazy,
            onSuccess = { space -> ResultDispatcher(this, onComplete, 4).accept(space) },
            onError = CommandErrorConsumer(0)
        )
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(
            card: PollCard,
            selectedAnswerIndex: Int = 0,
        ): PublicAnswerersFragment {
            val fragment = PublicAnswerersFragment()
            // Reuses an existing arguments bundle rather than replacing it.
            val arguments = fragment.arguments ?: Bundle()
            // The keys here are the ones read back through getArgumentSafe. The Int index is boxed
            // so it fits the Serializable value type.
            val map = LinkedHashMap<String, Serializable>()
            map["poll_card"] = card
            map["selected_choice"] = selectedAnswerIndex
            for ((key, value) in map) {
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
