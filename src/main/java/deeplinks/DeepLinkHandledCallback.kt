package deeplinks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Result of a deep link that UrlUtil.handleUrl hands to DeepLinkManager: closes the loading dialog
 * when asked to, and tells onHandled whether the link was handled.
 */
class DeepLinkHandledCallback(
    val onHandled: MNConsumer<Boolean>?,
    val closeLoadingDialog: Boolean
) : MNConsumer<DeepLinkResult>, Serializable {
    override fun acceptThrows(t: DeepLinkResult) {
        if (closeLoadingDialog) {
            LoadingDialog.close()
        }
        MNCallback.safeInvoke(onHandled, t.isSuccess())
    }
}
