/*
 * Handles a click on an about-plan header. When isVideo is true it launches the video player from
 * the header video data; otherwise it opens an image dialog for the stored URL. Both values are
 * captured at construction, but each click uses only one of them.
 */
package payment.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.ui.components.ImageBoxModel
import com.syrino.android.ui.dialogs.ViewImageDialog
import java.io.Serializable

class HeaderMediaClickConsumer(
    private val isVideo: Boolean,
    private val fragment: BaseAboutPlanFragment<*>,
    private val headerVideoData: HeaderVideoData,
    private val imageUrl: String
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(value: Any) {
    // The clicked value must be an ImageBoxModel or the cast throws; it is not used after that.
    val imageBoxModel = value as ImageBoxModel
    if (isVideo) {
      VideoManager.launch(fragment, VideoSource.createFromHeader(headerVideoData))
    } else {
      FragmentNavigator.showDialog(ViewImageDialog.createUsingUrl(imageUrl))
    }
  }
}
