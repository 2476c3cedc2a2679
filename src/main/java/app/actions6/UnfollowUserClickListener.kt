package app.actions6

import android.view.View
import app.actions8.SwitchConsumer
import app.actions8.TaggedAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * The followed mark on a face unfollows that member; the face list redraws its follow state from
 * the same callbacks as the follow button.
 */
class UnfollowUserClickListener(
    val component: FaceExplorerComponent,
    val member: MemberData,
    val adapter: FaceExplorerComponent.HorizontalFaceListAdapter
) : View.OnClickListener {
    override fun onClick(view: View?) {
        LoadingDialog.showDark()
        NetworkPresenter.unFollowUser(component, member.id, TaggedAction(adapter, 4), SwitchConsumer(adapter, 6))
    }
}
