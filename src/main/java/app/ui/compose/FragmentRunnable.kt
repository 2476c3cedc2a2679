/*
 * Runs a deferred action chosen by caseIndex: 0 invokes a lambda, 1 populates a fragment's tab
 * layout driver, and any other index hands a FailableRunnable to Functions.run.
 */
package app.ui.compose

import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import org.apache.commons.lang3.Functions

class FragmentRunnable(
  val arg: Any?,
  val caseIndex: Int,
) : Runnable {

  override fun run() {
    when (caseIndex) {
      0 -> (arg as () -> Unit)()
      1 -> (arg as FlexSpaceFragment).tabLayoutDriver.populate()
      else -> Functions.run(arg as Functions.FailableRunnable<Throwable>)
    }
  }
}
