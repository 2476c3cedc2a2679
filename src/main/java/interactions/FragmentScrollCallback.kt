package interactions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

/**
 * While a carousel inside the screen scrolls, the screen's body stops taking the touches.
 */
class FragmentScrollCallback(
    val fragment: FullComponentFragment,
    val kind: Int
) : MNConsumer<Int>, Serializable {
    override fun acceptThrows(direction: Int) {
        fragment.toggleBodyTouchIntercept(false)
    }
}
