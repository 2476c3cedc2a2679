/*
 * Serializable action that finishes the questions step: it hides the keyboard, runs the supplied
 * completion callback, and only then asks the fragment model to move forward.
 */
package onboarding

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalQuestionsOnlyFragmentModel
import java.io.Serializable

class QuestionsCompleteAction(private val onComplete: MNAction, private val model: ExternalQuestionsOnlyFragmentModel) : MNAction, Serializable {

    override fun runThrows() {
        AppUtil.hideKeyboard()
        onComplete.run()

        model.goForward()
    }

}
