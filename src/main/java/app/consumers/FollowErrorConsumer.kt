/*
 * Dispatches a callback value by the caseIndex fixed at construction. Most branches take a
 * CommandError and either log it, show it in an error dialog, or ignore it. One branch opens the
 * one-time purchases list for a navigation click. The instance keeps only caseIndex, so the same
 * branch runs on every call.
 */
package app.consumers

import android.view.animation.Animation
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class FollowErrorConsumer(val caseIndex: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        // Indices outside 0..8 reach the else branch, which logs a follow failure with the error
        // message. Each branch casts o before anything else, so a null value or one of the wrong
        // type throws.
        when (caseIndex) {
            0 -> {
                (o as CommandError).let { error ->
                    Timber.e("Send Event Log Failed: ${error.message}")
                }
            }
            1 -> {
                (o as Boolean).let {
                    // noop
                }
            }
            2 -> {
                (o as CommandError).let {
                    // noop
                }
            }
            3 -> {
                (o as CommandError).let {
                    DialogUtil.showError(it)
                }
            }
            4 -> {
                (o as CommandError).let {
                    //noop
                }
            }
            5 -> {
                (o as CommandError).let {
                    // Case 5 both logs and shows the error, whereas cases 3 and 6 only show it.
                    Timber.e(it)
                    DialogUtil.showError(it)
                }
            }
            6 -> {
                (o as CommandError).let { error ->
                    DialogUtil.showError(error)
                }
            }
            7 -> {
                (o as NavigationButtonModel).let {
                    FragmentNavigator.showFragment(SettingsPurchasesListFragment.forOneTimePurchases())
                }
            }
            8 -> {
                (o as Animation).let {
                }
            }
            else -> {
                (o as CommandError).let { error ->
                    Timber.w("Could not follow user: ${error.message}")
                }
            }
        }
    }
}
