/*
 * Packages one of two deferred jobs as a serializable action, and which constructor built it fixes
 * the job. Kind 0 keeps a failed command's error and the action to retry, and hands both to the
 * session's membership status diagnosis along with retry and error consumers. Kind 1 keeps a draft
 * comment and turns it into an edit, a reply or a new top-level comment request through
 * NetworkPresenter. Success goes to a wrapping consumer and failure goes straight to onError. The
 * shared fields are typed loosely, so each branch casts them back to what its constructor stored.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.extensions.iff
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.consumers.RetryActionConsumer
import app.detail.comments.DeferredActionRunnable
import app.callbacks.dispatch.CallbackConsumer
import java.io.Serializable
import timber.log.Timber

/**
 * Either diagnoses the membership status after an error or sends a draft comment, chosen by [kind].
 */
class CommentPostAction : MNAction, Serializable {
    @JvmField
    val kind: Int

    @JvmField
    val handler: SubscriptionHandler

    @JvmField
    val onError: MNConsumer<Any?>

    /**
     * The action to retry for kind 0, the draft comment for kind 1.
     */
    @JvmField
    val subject: Any

    /**
     * Holds the CommandError when kind is 0 and the success consumer when kind is 1.
     */
    @JvmField
    val error: Serializable

    constructor(
        handler: SubscriptionHandler,
        error: CommandError,
        subject: MNAction,
        onError: MNConsumer<Any?>
    ) {
        this.kind = 0
        this.handler = handler
        this.subject = subject
        this.onError = onError
        this.error = error
    }

    constructor(
        handler: SubscriptionHandler,
        subject: DraftComment,
        onError: MNConsumer<Any?>,
        onSuccess: MNConsumer<Any?>
    ) {
        this.kind = 1
        this.handler = handler
        this.subject = subject
        this.onError = onError
        this.error = onSuccess
    }

    override fun runThrows() {
        when (kind) {
            0 -> {
                val action = subject as MNAction
                val error = error as CommandError
                AppSession.membershipStatus.diagnose(handler,
                    RetryActionConsumer(1, action), MultiResultConsumer2(0, onError, error))
            }
            else -> {
                val subject = subject as DraftComment
                val value = error as MNConsumer<Any?>
                // The request body is built once and shared by all three branches.
                val map = CommentBody.createFromDraft(subject)
                // Replies are posted under the root of the thread being answered
                val parentId: Long = iff(subject.replyingToComment.isParent,
                    subject.replyingToComment.id,
                    subject.replyingToComment.parentId)
                // Editing is checked first, so an edited reply goes through updateComment with its
                // thread root as parent instead of being posted as a new child; an edited
                // top-level comment passes null.
                when {
                    subject.isEditing -> {
                        Timber.d("Updating Comment [${subject.original.id}]...")
                        NetworkPresenter.updateComment(handler,
                            subject.postId,
                            subject.original.id,
                            if (subject.isReply) parentId else null, map,
                            DeferredActionRunnable(0, subject, value), onError)
                    }
                    subject.isReply -> {
                        Timber.d("Posting New Child Comment...")
                        NetworkPresenter.postChildComment(handler,
                            subject.postId,
                            parentId, map,
                            BootFlowConsumer(3, subject, value), onError)
                    }
                    else -> {
                        Timber.d("Posting New Root Comment...")
                        NetworkPresenter.postComment(handler, subject.postId, map,
                            CallbackConsumer(1, subject, value), onError)
                    }
                }
            }
        }
    }
}
