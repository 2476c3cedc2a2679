package delays

import com.syrino.android.ui.components.recycler.RecyclerComponent
import java.io.Serializable

/**
 * Runs on a recycler once its first items are laid out: the carousel's edge items sink, as on the
 * other card carousels.
 */
class ComponentRunnable(
    val component: RecyclerComponent,
    val kind: Int
) : Runnable, Serializable {
    override fun run() {
        component.applySunkEdges()
    }
}
