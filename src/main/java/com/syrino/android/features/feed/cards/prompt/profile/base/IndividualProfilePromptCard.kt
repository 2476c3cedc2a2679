/*
 * Models one prompt in a profile prompt set and maps it to a view component for each state. The
 * create factory picks a concrete subclass from the prompt's item and size, or a placeholder card
 * for any other item. currentState is derived on every read from the prompt data and a local
 * transition flag. Raising or clearing that flag notifies stateChangeListener, which a container
 * component sets so it can redraw. transitionToNextPrompt then removes the card from its set and
 * fires completedPromptListener.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base

import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.transition.Slide
import androidx.transition.Transition
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.MainContainerNavigatable
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.avatar.LargeAvatarPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.avatar.SmallAvatarPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.bio.LargeBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.bio.SmallBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.LargeIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.SmallIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.location.SmallLocationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.SmallSegmentPromptCard
import com.syrino.android.features.profile.screens.PromptFragment
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

abstract class IndividualProfilePromptCard(
    val prompt: PromptData, val promptSet: ProfilePromptSetCard
) {
    /**
     * The constants are ordered integers, so comparing two states tells which way a change goes.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(PromptState.NONE, PromptState.INITIAL, PromptState.TRANSITION, PromptState.FINAL)
    annotation class PromptState {
        companion object {
            const val NONE       = 0
            const val INITIAL    = 1
            const val TRANSITION = 2
            const val FINAL      = 3

            /**
             * Picks the slide direction from the numeric order of the states. For example, INITIAL
             * (1) to TRANSITION (2) gives a right slide, FINAL (3) to INITIAL (1) gives a left
             * slide, and an unchanged state gives null, so no animation runs.
             */
            fun getAnimationForTransition(oldState: Int, newState: Int): Transition? {
                if (newState == oldState) return null
                if (newState > oldState) return Slide(Gravity.RIGHT)
                return Slide(Gravity.LEFT)
            }
        }
    }

    companion object {
        /**
         * Matches item by exact, case-sensitive string comparison. Any other value, including a
         * listed name in a different case, falls through to the placeholder card from empty.
         */
        fun create(
            promptData: PromptData,
            promptSet: ProfilePromptSetCard
        ): IndividualProfilePromptCard = when (promptData.item) {
            "avatar"       -> if (promptData.isLargeSize()) LargeAvatarPromptCard(promptData, promptSet) else SmallAvatarPromptCard(promptData, promptSet)
            "bio"          -> if (promptData.isLargeSize()) LargeBioPromptCard(promptData, promptSet) else SmallBioPromptCard(promptData, promptSet)
            "introduction" -> if (promptData.isLargeSize()) LargeIntroPromptCard(promptData, promptSet) else SmallIntroPromptCard(promptData, promptSet)
            "location"     -> if (promptData.isLargeSize()) LargeLocationPromptCard(promptData, promptSet) else SmallLocationPromptCard(promptData, promptSet)
            "notifications"->if (promptData.isLargeSize()) LargeNotificationPromptCard(promptData, promptSet) else SmallNotificationPromptCard(promptData, promptSet)
            "segment"      -> if (promptData.isLargeSize()) LargeSegmentPromptCard(promptData, promptSet) else SmallSegmentPromptCard(promptData, promptSet)
            else         -> empty(promptData)// default should only be for unsupported prompt types
        }

        /**
         * Every state of this card renders a PlaceholderComponent. The card gets a new
         * ProfilePromptSetCard of its own, built from empty FeedData. The container model also
         * starts with this card before a real one is assigned.
         */
        fun empty(promptData: PromptData = PromptData()): IndividualProfilePromptCard =
            object : IndividualProfilePromptCard(
                promptData,
                ProfilePromptSetCard(FeedData())
            ) {
                override fun getComponentForState(
                    state: Int,
                    parent: ViewGroup
                ): BaseComponent<*, *> {
                    return PlaceholderComponent()
                }
            }

        /**
         * The spec is EXACTLY the screen width minus pixel_40dp, resolved against the given view.
         * For example, a 1080px screen with that dimension at 120px gives an exact 960px.
         */
        fun getWidthMeasureSpec(view: View): Int = makeMeasureSpec(
            Config.getScreenWidth() - view.resolveDimen(R.dimen.pixel_40dp),
            EXACTLY
        )
    }

    /**
     * Both listeners default to no-ops, so state changes and completion can be signalled before
     * any real listener is set.
     */
    var stateChangeListener: MNConsumer<Int> = MNConsumer { }
    var completedPromptListener: MNAction = MNAction { }

    /**
     * Copied from prompt.id once, when the card is constructed.
     */
    val promptId: String = prompt.id

    fun getComponentForCurrentState(parent: ViewGroup): BaseComponent<*, *> =
        getComponentForState(currentState, parent)

    /**
     * Checks run in order. An empty prompt is NONE even during a transition, and the transition
     * flag outranks completion, so a completed prompt shows TRANSITION until the flag is cleared.
     * Subclasses may override this getter.
     */
    @PromptState
    open val currentState: Int
        get() {
            if (prompt.isEmpty) return PromptState.NONE
            if (isTransitionState) return PromptState.TRANSITION
            if (prompt.isCompleted) return PromptState.FINAL
            return PromptState.INITIAL
        }

    /**
     * Read from the current network on each access; it is not stored on the card.
     */
    val theme: ThemeData
        get() = Network.current().theme

    /**
     * Changed only through goToTransitionState and clearTransitionState.
     */
    var isTransitionState: Boolean = false
        private set
    private var silent: Boolean = false

    // <editor-fold desc="Abstract Methods">
    abstract fun getComponentForState(
        @PromptState state: Int,
        parent: ViewGroup
    ): BaseComponent<*, *>

    // </editor-fold>

    // <editor-fold desc="Public Methods">
    fun clearTransitionState(notifyListeners: Boolean = true) {
        // silent is raised only for this call and reset at the end, so later calls notify as
        // usual.
        silent = !notifyListeners

        isTransitionState = false
        // The listener gets the state recomputed after the flag drops. For example, a completed
        // prompt reports FINAL rather than TRANSITION.
        if (!silent) stateChangeListener.accept(currentState)

        silent = false
    }

    fun goToTransitionState() {
        isTransitionState = true
        if (!silent) stateChangeListener.accept(currentState)
    }

    val isCompleted: Boolean
        get() = prompt.isCompleted

    /**
     * Ends the transition of a completed prompt: it leaves the set and the completion listener is
     * told, so the next prompt comes into view.
     */
    fun transitionToNextPrompt() {
        // Clears the flag first, so the listener hears the post-transition state before the card
        // leaves its set and the completion listener runs.
        clearTransitionState()
        promptSet.dynamicRemovePrompt(this)
        completedPromptListener.run()
    }

    /**
     * Opens the current member's own profile, where the prompt's field can be filled in.
     */
    fun tryGoToProfile() {
        MainContainerNavigatable.goToProfile(User.current().id)
    }

    /**
     * The fragment is told to save to the server and given this card's prompt before show is
     * called.
     */
    fun launchPromptFragment(fragment: PromptFragment) {
        fragment.setSaveOnServer(true)
        fragment.setPrompt(prompt)
        fragment.show()
    }
    // </editor-fold>
}
