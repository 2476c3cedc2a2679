/*
 * Runs one fixed action on a target object. The action is picked by an integer case that is given
 * at construction together with that target. runThrows casts target to the type its case expects
 * and then calls into it, so the creator must pair each caseId with a matching target. A mismatch
 * is not caught when the object is built, only when it runs, as a ClassCastException. Any caseId
 * other than 0 through 11, negatives included, lands in the else branch. Both fields are fixed, so
 * running it again repeats the same action.
 */
package app.dispatch6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptComponent
import com.syrino.android.features.feed.cards.prompt.advertisement.AdvertisementPromptModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPrivateNetworkSignUpFragmentModel
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

/** Runs one of several actions on [target], chosen by [caseId]. */
class CallbackDispatcher(val target: Any, val caseId: Int) :
    MNAction, Serializable {
    override fun runThrows() {
        when (caseId) {
            0 -> (target as MainFragment).mainComponent.rerenderView()
            1 -> (target as DeepLinkContext).signalSuccess()
            // The cast checks only MNConsumer itself, because the Boolean type argument is erased;
            // the consumer always receives true.
            2 -> (target as MNConsumer<Boolean>).accept(true)
            3 -> (target as MovePostFragmentModel).searchResults.clear()
            4 -> (target as NavigationDrawerViewModel).setSideEffect(null)
            // Both the component and its model are cast, so the component's model must be an
            // AdvertisementPromptModel.
            5 -> ((target as AdvertisementPromptComponent).model as AdvertisementPromptModel).feedHost.toggleHostScrollIntercept(true)
            // The quiz is built from the composite model's course item card and shown at once.
            6 -> QuizFragment.create(((target as CourseworkComposite).model as CourseworkCompositeModel).courseItemCard).show()
            7 -> (target as PostDetailFragment).updateComposerClickability()
            8 -> WebUiNavigator.inSpace((target as FlexSpaceFragment).primarySpaceContext).createArticle().show()
            9 -> (target as LiveBroadcastFragment).onDismiss.run()
            10 -> {
                val model = target as ExternalPrivateNetworkSignUpFragmentModel
                // Existing members skip the private network questions
                if (User.current().isMember()) {
                    model.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
                } else {
                    model.beginStrategy(ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
                }
                // Runs after whichever strategy was begun, so navigation history is cleared in
                // both branches.
                model.strategy.clearNavigationHistory()
            }
            11 -> {
                val fragment = target as AddMiniBioFragment
                fragment.isSaving = false
                LoadingDialog.close()
                fragment.close()
            }
            else -> (target as WelcomeChecklistCompleteDialog).dismissAction.run()
        }
    }
}
