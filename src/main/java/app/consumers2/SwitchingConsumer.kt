/*
 * Handles three callback flows behind one serializable consumer: each constructor fills four
 * untyped slots and sets a kind, and acceptThrows switches on that kind and casts the slots back.
 * Kind 1 applies a poll answer, kind 0 acts on a yes/no choice about deleting the user's
 * introduction post, and kind 2, through the else branch, closes a payment selector once a payment
 * method is acceptable. Constructor parameter order does not match slot order, so the slot layout
 * noted at each constructor is what acceptThrows relies on.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.payments.components.PaymentSelectorModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.dispatch.ResultRouter2
import app.posts.callbacks.PostMoveOrPollAnswerAction
import app.callbacks.dispatch.DispatchActionWithTarget
import java.io.Serializable
import timber.log.Timber

class SwitchingConsumer :
    MNConsumer<Any?>,
    Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {

        when (kind) {
            // Both paths update the card before backgroundAction runs: one locally, the other
            // through TaskConsumer kind 3 once the post is fetched.
            1 -> {
                val pollCard = first as PollCard
                val handler = second as SubscriptionHandler
                val onError = third as MNConsumer<CommandError>
                val onSuccess = fourth as MNAction

                val answerData = value as AnswerData
                val backgroundAction = PostMoveOrPollAnswerAction(pollCard, answerData, onSuccess)
                // Only a multiple-choice poll with public answers re-fetches the post;
                // single-choice polls and private answers take the local path.
                if (pollCard is PollMultipleChoiceCard && pollCard.areAnswersPublic) {
                    NetworkPresenter.getPost(handler, pollCard.postId, TaskConsumer(3, pollCard, backgroundAction), onError)
                } else {
                    pollCard.updateChoice(answerData.choice)
                    backgroundAction.run()
                }
            }

            0 -> {
                val handler = second as SubscriptionHandler
                val user = first as User
                val onJobComplete = fourth as () -> Unit
                val networkFailureConsumer = third as MNConsumer<Any?>

                // Value must be a Boolean answer; true deletes the introduction post by its id,
                // false skips deletion.
                val shouldDeletePost = value as Boolean
                if (shouldDeletePost) {
                    Timber.d("Delete Introduction Post...")
                    val deletePostAction = MultiTaskAction(0, user, onJobComplete)
                    NetworkPresenter.deletePost(handler, user.userData.introduction.id, deletePostAction, ResultRouter2(3, networkFailureConsumer))
                } else {
                    Timber.d("User declined to delete introduction post.")
                    // Declining drops the pending "introduction" change, then completion is
                    // signalled through a DispatchActionWithTarget of kind 3.
                    user.pendingChanges.remove("introduction")
                    MNCallback.safeInvoke(DispatchActionWithTarget(onJobComplete, 3))
                }
            }
            else -> {
                val composite = first as PaymentSelectorComposite
                val fragmentModel = second as InternalPaymentFragmentModel
                val paymentSelectorModel = third as PaymentSelectorModel
                val onOpenView = fourth as () -> Unit

                val onSaveSuccess = { paymentSelectorModel.isExpanded = false; onOpenView() }

                // The check short-circuits, so performValidation is never called when a saved card
                // is selected.
                if (fragmentModel.paymentSelectorModel.savedCardSelected() || composite.performValidation()) {
                    onSaveSuccess()
                }
            }
        }
    }

    /**
     * Stores pollCard, presenter, failure consumer, update action in slots one to four. The
     * consumer is declared MNConsumer<*> here but cast to MNConsumer<CommandError> in
     * acceptThrows.
     */
    constructor(pollCard: PollCard, presenter: SubscriptionHandler, networkFailureConsumer: MNConsumer<*>, pollUpdateAction: MNAction) {
        first = pollCard
        second = presenter
        third = networkFailureConsumer
        fourth = pollUpdateAction
        kind = 1
    }

    /**
     * The parameters come presenter first, but the user goes in the first slot and the presenter
     * in the second, the layout kind 0 reads.
     */
    constructor(presenter: SubscriptionHandler, user: User, postDeletionAction: CompletionFunction, networkFailureConsumer: ResultConsumer) {
        first = user
        second = presenter
        third = networkFailureConsumer
        fourth = postDeletionAction
        kind = 0
    }

    /**
     * The composite is stored first and the fragment model second, the reverse of the parameter
     * order; kind 2 has no branch of its own and runs the else branch.
     */
    constructor(fragmentModel: InternalPaymentFragmentModel, paymentSelectorComposite: PaymentSelectorComposite, paymentSelectorModel: PaymentSelectorModel, nextAction: (() -> Unit)) {
        first = paymentSelectorComposite
        second = fragmentModel
        third = paymentSelectorModel
        fourth = nextAction
        kind = 2
    }

    val kind: Int // which variant to run

    /**
     * With no primary constructor, each secondary constructor must assign all four non-null slots
     * and kind.
     */
    val first: Any
    val second: Any
    val third: Any
    val fourth: Any
}
