/*
 * Holds the state for one comment row: the comment, a highlight flag, an optional action bar
 * intercept handler and six optional click listeners. CommentComponent reads these fields while
 * populating and rendering. When the user taps, it calls the signal methods, and each passes this
 * model to its listener through MNCallback.safeInvoke. Setters return the model so calls can be
 * chained.
 */
package com.syrino.android.features.detail.comments.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class CommentModel : BaseComponentModel<CommentModel>() {
    /**
     * Starts as Comment.empty(), so the component can read fields before a real comment is set.
     */
    var comment: Comment = Comment.empty()

    /**
     * Changed only through toggleHighlight. The shown code never clears it after the glow, so the
     * glow plays on every populate while it is true.
     */
    var animateHighlight = false
        private set

    /**
     * Given to the action bar's setInterceptClickListener on every populate; null is passed
     * through as is.
     */
    var onActionBarClickHandler: MNResult<Boolean>? = null

    /**
     * Each listener stays null until its setter is called; a setter replaces any earlier listener,
     * since each action holds only one.
     */
    private var attributionClickListener: MNConsumer<CommentModel>? = null
    private var cheerIconClickListener: MNConsumer<CommentModel>? = null
    private var replyIconClickListener: MNConsumer<CommentModel>? = null
    private var replyClickListener: MNConsumer<CommentModel>? = null
    private var optionsClickListener: MNConsumer<CommentModel>? = null
    private var mediaClickListener: MNConsumer<CommentModel>? = null

    fun setOnAttributionClickListener(handler: MNConsumer<CommentModel>) = apply {
        attributionClickListener = handler
    }

    fun setOnCheerIconClickListener(handler: MNConsumer<CommentModel>) = apply {
        cheerIconClickListener = handler
    }

    fun setOnMediaClickListener(handler: MNConsumer<CommentModel>) = apply {
        mediaClickListener = handler
    }

    fun setOnOptionsClickListener(handler: MNConsumer<CommentModel>) = apply {
        optionsClickListener = handler
    }

    fun setOnReplyClickListener(handler: MNConsumer<CommentModel>) = apply {
        replyClickListener = handler
    }

    fun setOnReplyIconClickListener(handler: MNConsumer<CommentModel>) = apply {
        replyIconClickListener = handler
    }

    /**
     * Opens the profile of the member who wrote the given comment.
     */
    fun goToProfile(model: CommentModel) {
        // Uses the creatorId of the model passed in, not of this model.
        ProfileFragment.createForUser(model.comment.creatorId).show()
    }

    /**
     * Opens the media attached to the given comment full screen.
     */
    fun openMedia(model: CommentModel) {
        // Acts on the comment of the model passed in, not on this one.
        model.comment.openAttachedMedia()
    }

    /**
     * Each signal passes this model, so the listener can read the comment that was tapped.
     */
    fun signalAttributionClick() { MNCallback.safeInvoke(attributionClickListener, this) }
    fun signalCheerIconClick() { MNCallback.safeInvoke(cheerIconClickListener, this) }
    fun signalMediaClick() { MNCallback.safeInvoke(mediaClickListener, this) }
    fun signalOptionsClick() { MNCallback.safeInvoke(optionsClickListener, this) }
    fun signalReplyClick() { MNCallback.safeInvoke(replyClickListener, this) }
    fun signalReplyIconClick() { MNCallback.safeInvoke(replyIconClickListener, this) }

    /**
     * Only records the flag; the glow itself starts in CommentComponent.onPopulateView.
     */
    fun toggleHighlight(animate: Boolean) = apply {
        animateHighlight = animate
    }
}
