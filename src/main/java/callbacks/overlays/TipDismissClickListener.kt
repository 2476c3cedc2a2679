/*
 * Click listener that dismisses the tip first and then runs the optional success action through
 * MNCallback.safeInvoke; the clicked view itself is ignored.
 */
package callbacks.overlays

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.ui.overlays.tips.TipWithButton

class TipDismissClickListener(
  private val tip: TipWithButton,
  private val onSuccess: MNAction?
) : View.OnClickListener
{
  override fun onClick(v: View)
  {
    tip.dismiss()
    MNCallback.safeInvoke(onSuccess)
  }
}
