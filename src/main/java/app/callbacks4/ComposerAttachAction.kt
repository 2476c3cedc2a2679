/*
 * Runs one of six follow-up actions for a single callback result, chosen by the integer mode given
 * at construction. The target and argument fields carry the screen or data that the chosen branch
 * needs, and result is the value delivered when the consumer is invoked. Each numbered branch
 * casts all three values to fixed types, so the caller must pair each mode with matching objects
 * or a ClassCastException is thrown. Any mode other than 0 to 4 falls to the camera-permission
 * branch.
 */
package app.callbacks4

import dispatch2.DismissCallback
import android.app.DownloadManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.onboarding.internal.models.InternalRequestAccess
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.net.HttpURLConnection
import timber.log.Timber

/**
 * The meaning of target and argument depends entirely on mode; for example, mode 1 expects an
 * AssetData and a DownloadManager.Request.
 */
class ComposerAttachAction(@JvmField val mode : Int,
                           @JvmField val target: Any?,
                           @JvmField val argument: Any?) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(result: Any?) {
        when (mode) {
            0 -> {
                val fragment = target as RsvpMembersFragment
                val onComplete = argument as MNAction
                val space = result as OwnableSpace
                // Closes the loading dialog before any tab is registered, so the screen is not
                // left covered while the tabs are built.
                LoadingDialog.close()
                // One tab is registered per RSVP response, in the order YES, MAYBE, NO, NONE.
                fragment.registerResponseTab(space, RsvpResponse.YES)
                fragment.registerResponseTab(space, RsvpResponse.MAYBE)
                fragment.registerResponseTab(space, RsvpResponse.NO)
                fragment.registerResponseTab(space, RsvpResponse.NONE)
                // The completion action runs only after all four tabs exist.
                MNCallback.safeInvoke(onComplete)
            }
            1 -> {
                val data = target as AssetData
                val request = argument as DownloadManager.Request
                val granted = result as Boolean
                // Result is the storage-permission outcome; a denial and a missing downloads
                // directory show the same warning but log different messages.
                if (!granted) {
                    Timber.w("Download Aborted. User did not give permission!")
                    ToastUtil.showWarning(R.string.error_download_directory)
                } else if (!OsUtil.checkDownloadsDirectory()) {
                    Timber.w("Download Aborted. Download Directory Not Found!")
                    ToastUtil.showWarning(R.string.error_download_directory)
                } else {
                    val downloadService = AppUtil.downloadService
                    ToastUtil.showDefault(R.string.downloading_start_ellipsis)
                    val assetUrl = data.assetUrl
                    // The request is enqueued only after both the permission check and the
                    // directory check have passed.
                    downloadService.enqueue(request)
                }
            }
            2 -> {
                val requestAccess = target as InternalRequestAccess
                val onSuccess = argument as MNAction
                val questions = result as List<RequestAccessQuestionData>
                Timber.d("Mapping Questions Only...")
                ///Map the questions by their id
                val mappedValue = questions.associateBy { it.id }
                requestAccess.questions = mappedValue
                // Runs only after the map is assigned, so the success action can read the
                // questions.
                onSuccess.run()
            }
            3 -> {
                val screen = target as PaymentConfirmFragment
                val bundle = argument as BundleData
                val error = result as CommandError

                // HTTP 410 (Gone) means the bundle can no longer be bought, so an info dialog
                // names the bundle; any other error shows the generic error dialog.
                if (error.isStatus(HttpURLConnection.HTTP_GONE)) {
                    // Both branches first end the busy state and make the card form editable
                    // again; the !! throws if the breakdown driver is null.
                    screen.priceBreakdownDriver!!.toggleBusy(false)
                    screen.paymentSelector.setCardFormReadOnly(false)
                    DialogUtil.showInfo(
                        MNString.fromStringRes(R.string.plan_no_longer_available_template, bundle.name),
                        onDismissed = DismissCallback(2)
                    )
                } else {
                    Timber.w("Could not purchase the bundle: %s", error.message)
                    screen.priceBreakdownDriver!!.toggleBusy(false)
                    screen.paymentSelector.setCardFormReadOnly(false)
                    DialogUtil.showError(error)
                }
            }
            4 -> {
                val fragment = target as LegacyInternalSelectWalletFragment
                val onComplete = argument as MNAction
                val walletData = result as Wallet
                val model = fragment.walletsListComposite.model
                // Empties the wallet list and, when the list is a Wallets instance, sets hasNext
                // to true so paging can start again.
                model.walletsList.clear()
                (model.walletsList as? Wallets)?.hasNext = true
                // Clears the selection and disables the next button, then marks the button and
                // list models dirty after changing them.
                fragment.selectedWallet = Wallet()
                val nextButton = fragment.nextButton.model as ButtonModel
                nextButton.markDisabled()
                nextButton.markDirty()
                model.markDirty()
                ToastUtil.showSuccess(R.string.connect_wallet_success)
                onComplete.run()
            }
            else -> {
                // Handles every mode outside 0 to 4; result is the camera-permission outcome.
                val dialog = target as SmallDialog
                val resultHandler = argument as MNConsumer<Any?>
                val granted = result as Boolean
                /* If denied, the permission denied dialog is shown,
                        else the camera is opened */
                if (!granted)
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA)
                else {
                    Timber.d("Launching camera to take a picture")
                    // The dialog and result handler are passed on so the captured photo reaches
                    // the handler.
                    ExternalServiceHelper.openCameraToTakePhoto(dialog, resultHandler)
                }
            }
        }
    }
}
