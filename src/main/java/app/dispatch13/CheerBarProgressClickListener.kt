/*
 * Routes a click to one of four actions chosen by actionId, casting the stored view to the type
 * that action expects: 0 commits the composer bar, 1 fetches the next page of cheers, 2 runs an
 * action, and any other id toggles a collapsible container. The caller must pair each id with a
 * matching view, or the cast throws ClassCastException on click.
 */
package app.dispatch13

import android.view.View

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.CollapsibleContainerModel

import dispatch2.MultiDispatchConsumer
import app.dispatch3.TaggedCallback

import timber.log.Timber

internal class CheerBarProgressClickListener(
    private val view: Any,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0 -> (view as ComposerBarComponent).run {
                Timber.d("Post/Save Button Clicked")
                (model as ComposerBarModel).signalOnCommitClick()
            }
            1 -> (view as LegacyCheerBarComponent.FeedCheerAdapter).let { adapter ->
                adapter.cheerBarComponent.run {
                    // The flag is set before the fetch starts, so repeat clicks while it is true
                    // do nothing; this listener never clears it.
                    if (!cheerInProgress) {
                        cheerInProgress = true
                        card.loadedCheers.fetchNext(
                            this,
                            MultiDispatchConsumer(adapter, 4),
                            TaggedCallback(adapter, 6)
                        )
                    }
                }
            }
            2 -> (view as MNAction).run()
            else -> (view as CollapsibleContainerComponent<*, *>).run {
                toggleExpansion(!(model as CollapsibleContainerModel<*>).isExpanded)
            }
        }
    }
}
