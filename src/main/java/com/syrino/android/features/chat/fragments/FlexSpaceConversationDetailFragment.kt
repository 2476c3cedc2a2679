/*
 * Chat detail screen for a flex space conversation. It posts visibility changes on the event bus
 * as it pauses and resumes. It also lets the composer work freely only when the current user
 * belongs to the space. Composer clickability is recomputed at component setup, whenever the
 * draft's asset changes, and whenever a join or leave event for this space arrives while the
 * fragment is at least STARTED. Every recomputation sets or clears the composer's touch handler
 * and then marks the model dirty.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.data.models.User
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.midetec.api.FlexSpaceConversationVisibilityChangedEvent
import com.syrino.android.features.midetec.api.UserJoinedSpaceEvent
import com.syrino.android.features.midetec.api.UserLeftSpaceEvent
import com.syrino.android.presenters.utils.HackUtil
import kotlinx.coroutines.launch
import listeners.JoinFlexSpaceClickListener

@SingleInstanceNavigation
class FlexSpaceConversationDetailFragment : BaseConversationDetailFragment()
{
    /**
     * Re-resolved from conversation.id on every read rather than cached in a field, so each
     * comparison and membership check does a fresh lookup.
     */
    private val flexSpace: FlexSpace
        get() = FlexSpace.get(conversation.id)

    override fun shouldHaveTitleComponent(): Boolean = false
    override fun shouldUnselectDrawerOnPause(): Boolean = false
    override fun isPopupNavigation(): Boolean = false
    override fun enableNestedScrolling(): Boolean = true

    /**
     * The hidden event is posted 500 ms after the pause, only if the fragment has not resumed by
     * then, and the shown event right on resume.
     */
    override fun onPause()
    {
        // Announce that the conversation is hidden once the pause has settled
        AppUtil.runAfterDelay(500L) {
            lifecycleScope.launch {
                // isResumed is checked when the delayed coroutine runs, not when the pause began.
                if (!isResumed) eventBus.send(FlexSpaceConversationVisibilityChangedEvent(false))
            }
        }
        super.onPause()
    }

    override fun onResume()
    {
        super.onResume()

        // The send runs in a coroutine tied to the fragment's lifecycle, so it is cancelled if
        // that lifecycle is destroyed before it runs.
        lifecycleScope.launch {
            eventBus.send(FlexSpaceConversationVisibilityChangedEvent(true))
        }
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()

        updateComposerClickability()

        // Assigning the handler replaces any handler already stored on the draft, so a change of
        // attachment recomputes clickability.
        composer.model.draft.onAssetChanged = MNAction {
            updateComposerClickability()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and starts again on a fresh
            // subscription when it returns to STARTED, so join or leave events posted in between
            // are not handled by this block.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventBus.subscribe().collect { event ->
                    when (event) {
                        is UserJoinedSpaceEvent -> {
                            // Events for other spaces are ignored, so only changes to this
                            // conversation's space cause a recomputation.
                            if (event.spaceId == flexSpace.id) {
                                updateComposerClickability()
                            }
                        }

                        is UserLeftSpaceEvent -> {
                            if (event.spaceId == flexSpace.id) {
                                updateComposerClickability()
                            }
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    internal fun updateComposerClickability()
    {
        composer.model.apply {
            // Members get no touch handler. Non-members get a JoinFlexSpaceClickListener bound to
            // this fragment.
            onTouch = if (User.current().isFlexSpaceMember(flexSpace.id)) {
                null
            } else {
                JoinFlexSpaceClickListener(this@FlexSpaceConversationDetailFragment, 6)
            }

            // Runs on both branches, so the model is flagged even when onTouch ends up with the
            // same kind of value as before.
            markDirty()
        }
    }

    companion object
    {
        @JvmStatic
        fun create(conversation: Conversation): FlexSpaceConversationDetailFragment
        {
            val fragment = FlexSpaceConversationDetailFragment()
            // The conversation is passed as a fragment argument under the key "conversation",
            // because the fragment is built with its no-argument constructor.
            HackUtil.attachFragmentArg(fragment, "conversation", conversation)
            return fragment
        }
    }
}
