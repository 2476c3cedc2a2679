package logs

import android.view.View
import com.syrino.android.features.debug.bugreporter.screens.LogsFragment

/**
 * Scrolls to the bottom of the recycler view when clicked
 */
class LogsScrollToEndClickListener(private val logsFragment: LogsFragment, private val adapter: LogsFragment.LogsAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        // Index of the last item; with an empty adapter this is -1.
        logsFragment.recycler.scrollToPosition(adapter.itemCount - 1)
    }
}
