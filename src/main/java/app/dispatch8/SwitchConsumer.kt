/*
 * Consumer with seven behaviours chosen by kind. Kinds 0, 3 and 4 only check the input's type.
 * Kind 1 launches purchases, kind 2 logs and shows a command error, and kind 5 handles back. Any
 * other kind opens locked content for a space.
 */
package app.dispatch8

import app.actions8.PurchaseCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import java.io.Serializable
import timber.log.Timber

/** Consumer whose behaviour is selected by [kind]. */
internal class SwitchConsumer(private val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(input: Any?) {
        when (kind) {
            // A non-null input of another type throws ClassCastException; null passes because the
            // cast is nullable.
            0 -> input as MediaAttachmentModel?
            1 -> {
                input as NavigationButtonModel?
                PaymentController.launchPurchases(PurchaseCallback(3))
            }
            2 -> {
                // This is a non-null cast, so a null input throws before anything is logged.
                val error = input as CommandError
                Timber.e("Failed to commit Ambassador changes: %s", error.message)
                DialogHelper.showErrorDialog(error)
            }
            3 -> input as BadgeModel?
            4 -> input as NavigationButtonModel?
            5 -> {
                input as ButtonModel?
                FragmentNavigator.handleBackPressed()
            }
            else -> {
                // The loading dialog is closed first, then the locked content screen is built for
                // the space, which may be null.
                val space = input as FlexSpace?
                LoadingDialog.close()
                FragmentNavigator.showFragment(LockedContentFragment.newInstance(space))
            }
        }
    }
}
