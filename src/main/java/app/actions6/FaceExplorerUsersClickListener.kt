package app.actions6

import android.view.View
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent

/**
 * The "more" overlay of the face explorer opens the list of all suggested members.
 */
class FaceExplorerUsersClickListener(
    val component: FaceExplorerComponent,
    val members: List<MemberData>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        component.openMembersList(members)
    }
}
