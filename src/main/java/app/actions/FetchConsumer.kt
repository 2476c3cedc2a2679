/*
 * Handles the result of a fetch in one of three ways, picked by the constructor that built it.
 * Refreshed flex-space data is applied to the space. A loaded comment triggers a fetch of the
 * comment window around it. A request-access error either falls back to fetching only the
 * questions or goes to the error consumer. Each public constructor fixes kind 0, 1 or 2 together
 * with the subject type, and acceptThrows casts both subject and the incoming value to what that
 * kind expects.
 */
package app.actions

import app.callbacks4.ComposerAttachAction
import app.detail.comments.CommentWindowLoader
import app.network.consumers.ErrorSwitchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CommentData
import com.syrino.android.extensions.iff
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.features.onboarding.internal.models.InternalRequestAccess
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

class FetchConsumer private constructor(val kind: Int, val subject: Any, val handler: SubscriptionHandler?, val onSuccess: MNAction?, val onError: MNConsumer<Any?>?) : MNConsumer<Any?>, Serializable {

	/**
	 * The constructors take onError and onSuccess in different orders, so callers must match each
	 * signature.
	 */
	constructor(subject: FlexSpaceImpl, handler: SubscriptionHandler?, onError: MNConsumer<Any?>?, onSuccess: MNAction?) : this(0, subject, handler, onSuccess, onError)

	constructor(subject: PostDetail, handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<Any?>?) : this(1, subject, handler, onSuccess, onError)

	constructor(handler: SubscriptionHandler?, onError: MNConsumer<Any?>?, subject: InternalRequestAccess, onSuccess: MNAction?) : this(2, subject, handler, onSuccess, onError)

	@Throws(Exception::class)
	override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> FlexSpaceImpl.applyRefreshedData(
                subject as FlexSpaceImpl,
                handler,
                onError,
                onSuccess,
                o as FlexSpaceData
            )
            1 -> {
                val postDetail: PostDetail = subject as PostDetail
                val commentData: CommentData = o as CommentData
                postDetail.anchorId = -1L
                // The key is chosen by iff from replyToId and id according to hasParent(). The
                // loaded window goes to CommentWindowLoader with the callbacks, comment, post and
                // handler, and failures go to ErrorSwitchConsumer kind 2.
                NetworkPresenter.getComments(
                    handler,
                    postDetail.postId,
                    (commentData.hasParent()).iff(
                        commentData.replyToId,
                        commentData.id
                    ),
                    null,
                    null,
                    CommentWindowLoader(onSuccess, onError, o, postDetail, handler),
                    ErrorSwitchConsumer(2, onError)
                )
            }
            else -> {
                val internalRequestAccess: InternalRequestAccess = subject as InternalRequestAccess
                val commandError: CommandError = o as CommandError
                // Only a 404 status leads to the questions-only fetch and an early return; any
                // other status is logged and forwarded.
                if (commandError.isStatus(404)) {
                    Timber.d("Request Access Status Unavailable. Fetching Questions Only...")
                    NetworkPresenter.fetchRequestAccessQuestions(
                        handler,
                        ComposerAttachAction(
                            2,
                            internalRequestAccess,
                            onSuccess
                        ), onError
                    )
                    return
                }
                Timber.e("Unable to fetch request access questions or answers from any source!")
                // onError is force-unwrapped, so a null onError throws NullPointerException on a
                // non-404 error.
                onError!!.accept(commandError)
            }
        }
	}
	
}
