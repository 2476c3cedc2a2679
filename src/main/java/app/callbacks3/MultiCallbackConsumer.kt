/*
 * Handles a two-argument callback whose behaviour is chosen by the type code and whose target is
 * the untyped field any. It is Serializable, so it can be stored wherever serializable callbacks
 * are kept. Each branch casts any and the arguments to the classes it expects.
 */
package app.callbacks3

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.data.models.User
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.ui.components.LegacyEditComponent
import java.io.Serializable

class MultiCallbackConsumer(val any: Any, val type: Int) : Serializable, MNBiConsumer<Any?, Any?> {

	override fun accept(first: Any?, second: Any?) {
		when (type) {
			// Posts the item-removed callback for the gallery to the UI thread with the index from
			// first.
			0 -> {
				val component = any as GlobalLiveGalleryComponent
				val index = first as Int?
				val liveSpace = second as LiveSpace?
				AppUtil.runOnUiThread(GlobalLiveGalleryComponent.ItemRemovedCallback(component, index))
			}

			// Any edit only refreshes the save button state; the arguments are not forwarded.
			1 -> {
				val model = any as ExternalAccountManagementFragmentModel
				val editModel = first as EditModel?
				val input = second as String?
				model.updateSaveButtonState()
			}

			else -> {
				val user = any as User
				// Second is cast to non-null String, so a null value throws before setFirstName
				// runs.
				val component = first as LegacyEditComponent?
				val value = second as String
				user.setFirstName(value)
			}
		}
	}
}
