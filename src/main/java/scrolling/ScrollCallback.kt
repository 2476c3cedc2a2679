package scrolling

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

/**
 * Once a carousel inside the screen stops scrolling, the screen's body takes touches again.
 */
class ScrollCallback(
    val fragment: FullComponentFragment,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        fragment.toggleBodyTouchIntercept(true)
    }
}
