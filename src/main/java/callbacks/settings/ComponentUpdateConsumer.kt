/*
 * One consumer serves two callbacks chosen by mode, and its three untyped slots hold different
 * types in each. In mode 0, the agree button's enabled state follows the terms checkbox unless the
 * privacy popup can already navigate. Any other mode takes the value as a page number. It clears
 * the pageable model, runs the success action and hands a forward pagination result to the
 * adapter.
 */
package callbacks.settings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.PaginationResult
import java.io.Serializable

class ComponentUpdateConsumer(
  private val component1: Any?,
  private val component2: Any?,
  private val mode: Int,
  private val component3: Any?
) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(value: Any?) {
    // Mode 0: terms checkbox changed; otherwise: pageable model refreshed
    when (mode) {
      0 -> {
        val popup = component1 as StrictPrivacyPopup
        val agreeButton = component2 as ButtonComponent
        val termsCheckbox = component3 as CheckBoxComponent
        if (!popup.canNavigate) {
          (agreeButton.model as ButtonModel).markEnabled(
            (termsCheckbox.model as CheckBoxModel).isChecked
          )
        }
      }

      else -> {
        val pageableModel = component1 as LegacyIndexablePageableModel<*>
        val onSuccess = component2 as MNAction
        val adapter = component3 as LegacyComponentAdapter<*>
        // A null or non-Int value throws here, before the model is cleared.
        val targetPage = value as Int
        pageableModel.clear()
        MNCallback.safeInvoke(onSuccess)
        val paginationResult =
          PaginationResult(true, ComponentAdapter.PaginationDirection.FORWARD,
            targetPage)
        val successHandler = adapter.ConditionalSuccessHandler
        // The whole list is redrawn unless a handler exists and returns exactly true; a false or
        // null result also leads to notifyDataSetChanged.
        if (successHandler == null || successHandler.accept(paginationResult) != true) {
          adapter.notifyDataSetChanged()
        }
        // Both fetch flags are cleared on this branch whether or not the handler accepted the
        // result.
        adapter.isFetchingNext = false
        adapter.isForceRefreshing = false
      }
    }
  }
}
