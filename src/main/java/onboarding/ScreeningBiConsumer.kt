/*
 * Serializable two-argument callback whose type code picks one of three jobs: moving the screening
 * question position, loading the current user's supplemental data for profile editing, or
 * validating and saving a new email. The untyped target and both arguments are cast to the types
 * that job expects. A wrong target or argument type throws ClassCastException.
 */
package onboarding

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsModel
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import app.drawer.DrawerActionRunnable
import app.actions3.DeferredConsumer
import onboarding.external.callbacks.PurchaseOrProfileAction
import app.consumers2.MultiActionConsumer
import java.io.Serializable

/**
 *  0 = Updating the question position on the question screen
 *  1 = Fetching the user's supplemental data for profile editing
 *  2 = Validating and saving the user's new email
 */
class ScreeningBiConsumer(private val target: Any, private val type: Int) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(item: Any?, item2: Any?) {
        // Any type other than 0 or 1 falls to the email branch, not only 2.
        when (type) {
            0 -> {
                val model = target as ExternalScreeningQuestionsFragmentModel
                val component = item as ExternalScreeningQuestionsModel
                val position = item2 as Int
                model.updateQuestionPosition(position)
            }
            1 -> {
                val fragment = target as ProfileEditFragment
                val defaultAction = item as MNAction
                val needsCompleteConsumer = item2 as MNConsumer<Any?>
                val currentUser = User.current()

                // The fetch runs on the current user's person form, passing the fragment, and both
                // wrappers receive the caller's default action or completion consumer.
                currentUser.toPerson().fetchAllSupplementalData(
                    fragment,
                    PurchaseOrProfileAction(fragment, currentUser, defaultAction, 1),
                    MultiActionConsumer(5, needsCompleteConsumer, fragment)
                )
            }
            else -> {
                val fragment = target as SettingsAccountFragment
                val email = item as String
                val needsCompleteConsumer = item2 as MNConsumer<Any?>
                // Only a valid address is set and committed. The commit hands the completion
                // consumer to both the runnable and the deferred consumer, each built with code 3.
                if (StringUtil.isValidEmailAddress(email)) {
                    val currentUser = User.current()
                    currentUser.setEmail(email)
                    currentUser.commitChanges(
                        fragment,
                        DrawerActionRunnable(needsCompleteConsumer, 3),
                        DeferredConsumer(currentUser, needsCompleteConsumer, 3)
                    )
                } else {
                    ToastUtil.showError(R.string.error_email_invalid)
                    // Invalid input still reports false to the completion consumer, so the caller
                    // always gets a result.
                    MNCallback.safeInvoke(needsCompleteConsumer, false)
                }
            }
        }
    }

}
