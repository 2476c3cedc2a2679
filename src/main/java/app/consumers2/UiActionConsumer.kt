/*
 * Chooses among five UI reactions by caseId. Case 0 records an uploaded background asset on a
 * user, and case 1 forwards a space click from a move-post screen. Case 2 loads an event's
 * previous instance from a link, and case 3 collapses a billing selector before opening a view.
 * Any other id reports a failed access request. Case 2 builds two further dispatch objects,
 * ViewUpdateAction id 3 and CallbackConsumer id 4, and passes both the same model and component.
 */
package app.consumers2

import app.actions3.ViewUpdateAction
import app.callbacks.dispatch.CallbackConsumer
import app.callbacks.dispatch.OnboardingCallbackAction
import app.dispatch6.NavigationAction
import app.compose.concatWithLong
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.payments.components.BillingSelectorModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer that runs one of several callbacks, selected by [caseId], on the received value.
 */
class UiActionConsumer(
    val caseId: Int,
    val target: Any?,
    val payload: Any?
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (caseId) {
            0 ->{
                val user = target as User
                val onJobComplete = payload as () -> Unit
                val asset = value as AssetData

                Timber.d(concatWithLong("Background Uploaded. Asset ID: ", asset.id))

                // The bitmap entry is replaced by the uploaded asset's id under
                // background_image_id. onJobComplete is then wrapped in OnboardingCallbackAction
                // with id 2 rather than invoked directly.
                user.pendingChanges.remove("background-bitmap")
                user.pendingChanges.put("background_image_id", asset.id)

                MNCallback.safeInvoke(OnboardingCallbackAction(onJobComplete, 2))
            }

            1 -> {
                val fragment = target as MovePostFragment
                val space = payload as Tag
                // value is unused here. The click goes to the fragment's model with the fragment,
                // the chosen Tag and a NavigationAction with id 1.
                fragment.fragmentModel.signalSpaceClicked(
                    fragment,
                    space,
                    NavigationAction(1)
                )
            }

            2 -> {
                val model = target as LinkModel
                val component = payload as EventInfoComposite

                // While the link is busy, or when the event has no previous instance, nothing
                // happens. This keeps a second fetch from starting while one is running.
                if (!model.isBusy && component.event.hasPreviousInstance) {
                    model.setSpinnerAlignmentStyle(0)
                    model.markBusy()

                    component.event.fetchPreviousInstance(
                        component,
                        ViewUpdateAction(3, model, component),
                        CallbackConsumer( 4, component,  model)
                    )
                }
            }

            3 -> {
                val model = target as BillingSelectorModel
                val onOpenView = payload as () -> Unit
                // value is ignored, and the selector collapses before the view-opening function
                // runs.
                model.isExpanded = false
                onOpenView.invoke()
            }

            else -> {
                val model = target as LegacyButtonModel
                val fragment = payload as BaseAboutFragment<*>
                val error = value as CommandError

                // The button returns to idle before the error dialog shows, and the log names the
                // fragment's space id and the error message.
                model.markIdle()

                DialogUtil.showError(error)
                Timber.e(
                    "Request Access Failed for Space: %d because %s",
                    fragment.space.id,
                    error.message
                )
            }
        }
    }

}
