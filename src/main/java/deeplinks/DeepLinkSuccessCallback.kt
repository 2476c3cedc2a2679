package deeplinks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.LinkData
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import java.io.Serializable

/**
 * The backend resolved a web link (UrlUtil.handleUrl) into a deep link: hands it to DeepLinkManager
 * as handleUrl does with a deep link (the loading dialog, if asked for, is already showing).
 */
class DeepLinkSuccessCallback(
    val onHandled: MNConsumer<Boolean>?,
    val showLoadingDialog: Boolean,
    val closeLoadingDialog: Boolean
) : MNConsumer<LinkData>, Serializable {
    override fun acceptThrows(t: LinkData) {
        DeepLinkManager.handleLink(t.link, true, DeepLinkHandledCallback(onHandled, closeLoadingDialog))
    }
}
