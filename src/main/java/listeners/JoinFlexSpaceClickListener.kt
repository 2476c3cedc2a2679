package listeners

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Touch handler of the composer of a space conversation the user has not joined: a touch joins
 * the space instead of reaching the composer. [target] is the conversation screen.
 */
class JoinFlexSpaceClickListener(val target: Any, val kind: Int) : MNResult<Boolean>, Serializable {

    /**
     * Always reports the touch as handled, so the composer never opens before the join finished.
     */
    override fun run(): Boolean {
        val fragment = target as FlexSpaceConversationDetailFragment
        FlexSpace.get(fragment.conversation.id).join(
            fragment,
            MNAction { fragment.updateComposerClickability() },
            MNConsumer { error -> DialogUtil.showError(error) }
        )
        return true
    }
}
