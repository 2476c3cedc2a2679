package app.actions6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import java.io.Serializable

/**
 * Selects the first face on its own once the autoplay delay has passed, unless a face has been
 * picked by then.
 */
class FaceExplorerAutoplayAction(
    val component: FaceExplorerComponent,
    val member: MemberData
) : MNAction, Serializable {
    override fun runThrows() {
        if (component.selectedAvatar != null) return
        component.selectFace(member, component.avatarViews.firstOrNull { it?.tag == member })
    }
}
