/*
 * Routes a two-argument callback to one of three unrelated targets, picked by the integer kind
 * given at construction. Each branch casts the target and the arguments to the types it expects.
 * Kind 0 handles a tap on a multiple-choice poll choice, kind 1 re-enables a sign-up button, and
 * any other kind records a canceled onboarding result on a settings plan screen.
 */
package app.feed.polls

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComposite
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import java.io.Serializable

/**
 * The kind fixes how target, a and b are cast, so a mismatched kind and target throws
 * ClassCastException when accept runs.
 */
class PollCallbackConsumer(private val target: Any, private val kind: Int) :
    MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(a: Any?, b: Any?) {
        when (kind) {
            0 -> {
                val composite = target as PollMultipleChoiceComposite
                val choice = b as ChoiceData
                val cardModel = composite.model.cardModel
                // If the user has already answered, a tap can only open the answerers list.
                // Otherwise a vote is sent, but only while the model is not busy.
                if (User.current().hasAnsweredPoll(cardModel.postId)) {
                    // Once answered, a public poll shows who picked the choice
                    if (cardModel.areAnswersPublic) {
                        // indexOf returns -1 when the choice is not in the raw data list.
                        PublicAnswerersFragment.create(cardModel, cardModel.choices.rawDataList.indexOf(choice)).show()
                    }
                } else if (!composite.model.isBusy) {
                    // Only the choice's id and value are copied into the request body.
                    val body = ChoiceBodyData()
                    body.id = choice.id
                    body.value = choice.value
                    composite.onVoteSubmitted(body)
                }
            }
            // Kind 1 ignores both arguments.
            1 -> (target as ExternalSignUpFragmentModel).createAccountButtonModel.markEnabled(true)
            else -> {
                val fragment = target as SettingsPlanFragment
                val status = a as InternalOnboardingResultStatus
                // Any status other than CANCELED leaves the flag as it was.
                if (status == InternalOnboardingResultStatus.CANCELED) {
                    fragment.onboardingCanceled = true
                }
            }
        }
    }
}
