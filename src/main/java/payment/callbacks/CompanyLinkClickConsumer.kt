/*
 * Opens the space's company URL in a browser when a link on an about-plan screen is clicked, but
 * only if built with shouldOpenBrowser true.
 */
package payment.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.ui.components.LinkModel
import timber.log.Timber
import java.io.Serializable

class CompanyLinkClickConsumer(
    private val shouldOpenBrowser: Boolean,
    private val fragment: BaseAboutPlanFragment<*>
) : MNConsumer<Any>, Serializable {
  override fun acceptThrows(value: Any) {
    // The cast runs even when no browser opens, so a value that is not a LinkModel always throws.
    val linkModel = value as LinkModel
    if (shouldOpenBrowser) {
      Timber.d("Opening Link: %s", fragment.space.companyUrl)
      AppUtil.launchBrowser(fragment.space.companyUrl)
    }
  }
}
