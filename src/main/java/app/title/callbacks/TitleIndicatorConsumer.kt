/*
 * Applies a refreshed space to the header. It sets the primary left icon's new-activity indicator,
 * takes the icon's theme from the space, and then marks the title model dirty.
 */
package app.title.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.presenters.observers.HeaderActivityToggleObserver
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

class TitleIndicatorConsumer(val titleModel : TitleModel, val spaceId : Long, val fragment : MBFragment) : MNConsumer<Any?>,
																																																							Serializable {
	override fun acceptThrows(o : Any?) {
		val space = o as OwnableSpace
		// If the item is missing or not an IconGutterModel, the icon is left unchanged, but the
		// model is still marked dirty.
		val model = titleModel.getLeftItem("ID:Primary_Left_Action") as? IconGutterModel
		if (model != null) {
			model.indicatorShown = HeaderActivityToggleObserver.hasNewActivity(spaceId, fragment)
			model.setThemeContext(space as Space)
		}

		titleModel.markDirty()
	}
}
