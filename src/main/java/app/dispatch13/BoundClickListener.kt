/*
 * Handles clicks that need a second bound value, casting target and extra to the types the kind
 * expects before passing them on. Kind 0 forwards an avatar bar item to the component's item
 * listener; any other kind selects a face in the face explorer.
 */
package app.dispatch13

import android.view.View
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.ui.views.AsyncCircularImageView

/** Click listener bound to a target and an extra value; [kind] selects the action. */
class BoundClickListener(val kind: Int, val target: Any?, val extra: Any?) : View.OnClickListener {
    /**
     * The clicked view is used only by the last branch, where it must be an
     * AsyncCircularImageView.
     */
    override fun onClick(view: View?) {
        when (kind) {
            // Reaches the component through the adapter and hands it the item; nothing happens if
            // no item listener is set.
            0 -> (target as LegacyPresenceBarComponent.PresenceBarAdapter).let { comp -> val arg = extra as LegacyAvatarBarModel.Item; val component = comp.component; component.itemButtonClickListener?.accept(component, arg) }
            else -> (target as FaceExplorerComponent).let { comp -> val arg = extra as MemberData; comp.selectFace(arg, view as AsyncCircularImageView) }
        }
    }
}
