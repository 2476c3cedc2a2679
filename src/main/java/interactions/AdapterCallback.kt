package interactions

import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Runs once a row's data changed, e.g. a comment was deleted: the list shows the new rows.
 */
class AdapterCallback(
    val adapter: RecyclerView.Adapter<*>,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        adapter.notifyDataSetChanged()
    }
}
