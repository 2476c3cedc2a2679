/*
 * Handles clicks bound to a member and a list component, or to the face explorer and a member
 * list. Kind 0 opens the member options dialog; any other kind opens the full members list.
 */
package app.dispatch13

import android.view.View
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.ui.utils.DialogUtil

/** Click listener bound to a target and an extra value; [kind] selects the action. */
class ListClickListener(val kind: Int, val target: Any?, val extra: Any?) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Passes the list's space context, and a callback that re-renders and repopulates the
            // list component.
            0 -> (target as MemberData).let { comp -> val arg = extra as MemberListComponent; DialogUtil.showMemberMoreOptions(comp, arg.model.spaceIdContext, { arg.renderAndPopulate() }) }
            else -> (target as FaceExplorerComponent).let { comp -> val arg = extra as List<MemberData>; comp.openMembersList(arg) }
        }
    }
}
