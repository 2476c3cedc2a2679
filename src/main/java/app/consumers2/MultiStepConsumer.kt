/*
 * Holds two untyped values and a type code. For each accepted value, it casts them to the pair
 * that code expects and then acts. Type 0 stores a user's loaded personal links, 1 opens a quiz
 * for a coursework card, and 2 hands a loaded page to a collection model. Type 3 routes a session
 * result to success or error, and 4 starts a plan or space about flow for an expired subscription.
 * Any other type does nothing. A wrong type in first, second or the accepted value fails with
 * ClassCastException.
 */
package app.consumers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.ui.components.LegacyButtonComponent
import app.dispatch11.TaggedConsumer
import app.dispatch7.SwitchConsumer
import app.dispatch9.FragmentAction
import app.navigation.MultiActionDispatcher
import app.callbacks8.MultiConsumer
import java.io.Serializable

// type selects which of the bundled callbacks handles the value
class MultiStepConsumer(
    @JvmField val type: Int, @JvmField val first: Any?, @JvmField val second: Any?
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(o: Any?) {
        when(this.type) {
            0 -> {
                val user: User = this.first as User
                val onSuccess: MNConsumer<ListData<*>> = this.second as MNConsumer<ListData<*>>
                val data: ListData<EmbeddedLinkData> = o as ListData<EmbeddedLinkData>
                // The user is marked loaded and given the links before onSuccess runs, so both
                // fields are already set when the callback sees the data.
                user.dataLoaded = true
                user.defaultPersonalLinks = data.items
                onSuccess.accept(data)
            }
            1 -> {
                val attempt: QuizAttemptThinData = this.first as QuizAttemptThinData
                val component: CourseworkComposite = this.second as CourseworkComposite
                // A force-canceled attempt opens a quiz for the card without the attempt.
                // Otherwise the attempt is passed along with the card.
                if (attempt.isForceCanceled()) {
                    QuizFragment.create((component.model as CourseworkCompositeModel).courseItemCard).show()
                } else {
                    QuizFragment.create((component.model as CourseworkCompositeModel).courseItemCard, attempt).show()
                }
            }
            2 -> {
                (this.first as FlexSpaceCollectionFragment.CollectionSpacesModel).onPageLoaded(
                    this.second as MNConsumer<Int>,
                    o as ListData<*>
                )
            }
            3 -> {
                val onSuccess: MNAction = this.first as MNAction
                val onError: MNConsumer<Any?> = this.second as MNConsumer<Any?>
                val result: AppSessionResult = o as AppSessionResult
                // On success, onSuccess runs with no argument. On failure, the original error from
                // the result is passed to onError.
                if (result.isSuccess()) {
                    MNCallback.safeInvoke(onSuccess)
                } else {
                    MNCallback.safeInvoke(onError, result.getOriginalError())
                }
            }
            4 -> {
                val component: LegacyButtonComponent = this.first as LegacyButtonComponent
                val popup: ExpiredSubscriptionPopup = this.second as ExpiredSubscriptionPopup
                // The button is marked busy before either launch. Each handler built below
                // receives the component or the popup it reports back to.
                component.model.markBusy()
                // With a suggested plan, the launch targets that plan's bundle. Without one, the
                // space about popup opens with the plan about page forced off.
                if (popup.space.hasSuggestedPlan()) {
                    PlanAboutLauncher.forBundle(popup.space.suggestedPlan.bundleId)
                        .withDismissHandler(SwitchConsumer(7, component, popup))
                        .withErrorHandler(MultiConsumer(component, 8))
                        .withSuccessHandler(MultiActionDispatcher(component, 13))
                        .go()
                } else {
                    ContentController.selectSpaceForAboutPopup(popup.space)
                        .withForceSkipPlanAboutPage(true)
                        .withDismissListener(TaggedConsumer(popup, 11))
                        .withErrorHandler(MultiConsumer(component, 8))
                        .withSuccessHandler(FragmentAction(component, 8))
                        .go()
                }
            }
        }
    }
}
