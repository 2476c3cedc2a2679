/*
 * Routes a dialog dismissal by kind. Kind 0 passes the Intent to the dismissHandler of a
 * BundleNavigationBuilder target, and any other kind runs the target as an MNAction.
 */
package app.payments.bundles

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.features.payments.PlanAboutLauncher

class PlanAboutDismissHandler(
    val target: Any,
    val kind: Int
) : OnDialogDismissListener {

  override fun onDismiss(data: Intent?) {
    if (kind == 0) {
      ((target as PlanAboutLauncher.BundleNavigationBuilder).dismissHandler as MNConsumer<Intent?>?)?.accept(data)
      return
    }

    (target as MNAction).run()
  }
}
