/*
 * Click listener that, depending on the type code, either passes a person to the cheer bar's
 * static openCreatorProfile or scrolls a recycler sideways by one page of an avatar bar.
 */
package app.ui.listeners2

import android.view.View
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.views.recycler.MNRecyclerView

class ScrollAndCheerClickListener(private val type: Int, private val obj: Any, private val arg: Any) :
	View.OnClickListener {
	override fun onClick(v: View?) {
		when (type) {
			0 -> (obj as LegacyCheerBarComponent).let { LegacyCheerBarComponent.openCreatorProfile(arg as PersonThinData) }
			else -> (obj as MNRecyclerView).also {
				val component = arg as AvatarBarComponent
				// Scroll by one visible page, minus the space taken by both arrows
				it.smoothScrollBy(component.b.recycler.width - component.arrowWidth.toInt() * 2, 0)
			}
		}
	}
}
