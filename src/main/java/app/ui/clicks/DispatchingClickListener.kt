/*
 * Sends a view click to one of three handlers, picked by kind, with target cast to the type that
 * handler needs.
 */
package app.ui.clicks

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.detail.comments.views.CommentActionView
import com.syrino.android.features.search.components.SearchResultSegmentComponent
import com.syrino.android.features.search.models.SearchResultSegmentModel

/**
 * target must match kind: a CommentActionView for 0, an MNAction or null for 1, and a
 * SearchResultSegmentComponent otherwise.
 */
class DispatchingClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val actionView = target as CommentActionView
                val intercept = actionView.interceptClickListener
                // The intercept listener can claim the click by returning true; otherwise, or if
                // it is missing, the reply listener gets the view.
                if (intercept == null || intercept.run() != true) {
                    val reply = actionView.onReplyClickListener
                    if (reply != null) {
                        reply.accept(actionView)
                    }
                }
            }
            1 -> {
                val action = target as MNAction?
                action?.run()
            }
            else -> {
                // The segment id from the component's model is sent on the application navigation
                // bus as NavigateToSpace, with the spinner on.
                val component = target as SearchResultSegmentComponent
                MBApplication.Companion.navigationBus.send(
                    NavigateToSpace((component.model as SearchResultSegmentModel).segmentData.id, showSpinner = true),
                    MBApplication.Companion.scope,
                )
            }
        }
    }
}
