/*
 * Error callback for a failed bundle resubscription. It returns the button to idle, logs the
 * bundle id, plan id and error message at debug level, and then shows the error in a dialog.
 */
package callbacks.settings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class BundleResubscribeErrorConsumer(
  private val plan: PlanData,
  private val fragment: SettingsPlanFragment,
  private val buttonModel: LegacyButtonModel
) : MNConsumer<Any?>, Serializable
{
  override fun acceptThrows(value: Any?)
  {
    // A value that is not a CommandError throws ClassCastException here, before the button is
    // reset.
    val errors = value as CommandError
    buttonModel.markIdle()
    Timber.d(
      "Could not resubscribe to bundle %s with plan %s because: %s",
      fragment.bundle.id,
      plan.id,
      errors.message
    )
    DialogUtil.showError(errors)
  }

}
