/*
 * Click listener whose integer type picks which component cast and which action run on a click,
 * with obj cast to match the chosen branch.
 */
package app.ui.listeners2

import android.view.View
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterItem
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import java.io.Serializable

class ComponentClickListener(private val component: BaseComponent<*, *>, private val obj: Serializable, private val type: Int) :
	View.OnClickListener {
	override fun onClick(v: View?) {
		when (type) {
			// Type 0 needs a LegacyCheerBarComponent and a PersonThinData; only the static
			// openCreatorProfile is called, and the component instance is used just for the cast.
			0 -> (component as LegacyCheerBarComponent).let { LegacyCheerBarComponent.openCreatorProfile(obj as PersonThinData) }
			else -> (component as BadgeGutterItem).also {
				val badge = obj as BadgeModel
				// Other types need a BadgeGutterItem whose model is a BadgeGutterModel and a
				// BadgeModel; the click is signalled only while that model is enabled.
				if ((it.model as BadgeGutterModel).isEnabled) {
					(it.model as BadgeGutterModel).signalBadgeClick(badge)
				}
			}
		}
	}
}
