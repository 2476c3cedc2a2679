/*
 * Serializable three-argument consumer: kind 0 runs a callback under the debouncer and calls
 * unlock() after it, and any other kind reports header visibility for a TableOfContentsComposite.
 */
package app.callbacks.dispatch

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.course.components.TableOfContentsComposite
import java.io.Serializable

class SwitchTriConsumer(val kind: Int, val target: Any?, val arg: Any?) : MNTriConsumer<Any?, Any?, Any?>, Serializable {
    override fun accept(arg0: Any?, arg1: Any?, arg2: Any?) {
        when (kind) {
            0 -> {
                val debouncer = target as MNDebouncer
                val callback = arg as (Any?, Any?, Any?) -> Unit
                if (!debouncer.pending) {
                    debouncer.pending = true
                    callback(arg0, arg1, arg2)
                    debouncer.unlock()
                }
            }
            else -> {
                val composite = target as TableOfContentsComposite
                val layoutManager = arg as LinearLayoutManager
                // Skipped without a header; findFirstVisibleItemPosition returns NO_POSITION (-1)
                // for an empty list, so that case reports false, as does a first visible row of 3,
                // while 0 reports true.
                if (composite.hasRecyclerHeader()) {
                    // Reports whether the header row is at the top of the list
                    composite.headerVisibilityListener?.accept(layoutManager.findFirstVisibleItemPosition() == 0)
                }
            }
        }
    }
}
