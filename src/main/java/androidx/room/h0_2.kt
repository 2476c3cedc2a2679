/*
 * Runs one of three posted UI actions picked by type. Type 4 marks the composer bar as uploading
 * and starts resolving its draft's link, with a ViewActionRunnable for the composer as the
 * follow-up. Type 5 marks the course screen's navigation card idle. Any other type schedules a
 * scroll of the post detail list to its last item.
 */
package androidx.room

import app.actions5.ViewActionRunnable
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.RecyclerScrollRunnable

/**
 * Runs one of several posted actions, selected by [type].
 */
class h0_2(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            4 -> {
                val composerBarComponent = target as ComposerBarComponent
                composerBarComponent.setUploading(true)
                composerBarComponent.model.draft
                    .resolveLink(composerBarComponent.getSubscriptionContext(), ViewActionRunnable(composerBarComponent, 1))
            }
            5 -> (target as CourseContentFragment).navigationCardModel.markIdle()
            else -> {
                val postDetailFragment = (target as PostDetailFragment)
                val recyclerViewAdapter = postDetailFragment.recyclerAdapter
                // The last adapter position; with 3 items this is 2, and with an empty adapter it
                // is -1.
                val index = recyclerViewAdapter.itemCount - 1
                // The scroll runs after a delay of 100 through runWithDelay rather than right
                // away.
                postDetailFragment.runWithDelay(RecyclerScrollRunnable(postDetailFragment, index), 100)
            }
        }
    }

}
