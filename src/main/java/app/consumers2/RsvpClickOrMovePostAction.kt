/*
 * Action that does one of two jobs, chosen by which constructor built it: answering an event RSVP
 * or moving a post to a space. Both constructors store their arguments into the same untyped
 * fields, and runThrows picks the job by checking whether the owner is an Event, then casts each
 * field back to the type that constructor gave it.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.SmallDialog
import app.posts.callbacks.UiActionRunnable
import java.io.Serializable

class RsvpClickOrMovePostAction : MNAction, Serializable {

    /**
     * RSVP form: event, handler, clicked response and the success and error callbacks are later
     * passed through to Event.handleRsvpClick.
     */
    constructor(event: Event, handler: SubscriptionHandler, clickedResponse: RsvpResponse, onSuccess: MNAction, onError: MNConsumer<Any?>) {
        this.owner = event
        this.subscriptionHandler = handler
        this.target = clickedResponse
        this.actionOrDialog = onSuccess
        this.callback = onError
    }

    /**
     * Move form: the dialog and the completion action are later wrapped together in a
     * UiActionRunnable when the post is moved.
     */
    constructor(sharedViewModel: MovePostFragmentModel,onSubscriptionHandler: SubscriptionHandler, space: Tag, smallDialog: SmallDialog, mnAction: MNAction){
        this.owner = sharedViewModel
        this.subscriptionHandler = onSubscriptionHandler
        this.target = space
        this.actionOrDialog = smallDialog
        this.callback = mnAction
    }

    private var owner: Any
    private var subscriptionHandler: Any? = null
    private var target: Any? = null
    private var actionOrDialog: Any? = null
    private var callback: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        if (owner is Event) {
            val event: Event = owner as Event
            val handler: SubscriptionHandler = subscriptionHandler as SubscriptionHandler
            val response= target as RsvpResponse
            val onSuccess = actionOrDialog as MNAction
            val onError = callback as MNConsumer<Any?>
            event.handleRsvpClick(handler, response, onSuccess, onError)
        } else {
            val model  = owner as MovePostFragmentModel
            val handler: SubscriptionHandler = subscriptionHandler as SubscriptionHandler
            val space= target as Tag
            val dialog = actionOrDialog as SmallDialog
            val onPostMoved = callback as MNAction

            model.movePostToSpace(handler, space, true, UiActionRunnable(0, dialog, onPostMoved))
        }
    }

}
