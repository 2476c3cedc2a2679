/*
 * A two-argument callback bound to a `SubscriptionHandler`. Index 0 reads its arguments as a
 * success action and an error consumer and refreshes the current user. Index 1 uses only `u`, and
 * any other index ignores both arguments.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.components.PaymentSelectorComposite
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonModel

/**
 * Serializable bi-consumer; [caseIndex] selects which callback body runs against [handler].
 */
class PaymentBiConsumer(
    val handler: SubscriptionHandler,
    val caseIndex: Int
) : MNBiConsumer<Any?, Any?>, java.io.Serializable {
    override fun accept(t: Any?, u: Any?) {
        when (caseIndex) {
            // --- #0: App ---
            0 -> {
                val onSuccess = t as MNAction
                val onError = u as MNConsumer<Any?>
                // The handler and both callbacks are handed on to the current user's `refresh`.
                User.current().refresh(handler, onSuccess, onError)
            }
            // --- #1: PaymentSelectorComposite ---
            1 -> {
                // This index needs the handler to actually be a `PaymentSelectorComposite`, or the
                // cast throws.
                val composite = handler as PaymentSelectorComposite
                // A null or non-Boolean `u` throws. The next button's enabled state then follows
                // `completed`, and the model is marked dirty afterwards.
                val completed = u as Boolean
                (composite.nextButton.model as LegacyButtonModel).markEnabled(completed).markDirty()
            }
            // --- default: ProfileEditFragment ---
            else -> {
                ProfileEditFragment.launchSsoProfileEditor()
            }
        }
    }
}
