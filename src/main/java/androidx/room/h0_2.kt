package androidx.room

import app.actions5.ViewActionRunnable
import com.facebook.internal.FileLruCache
import com.google.android.exoplayer2.ui.x_2
import com.google.android.material.textfield.o_2
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.RecyclerScrollRunnable
import java.io.File
import java.util.Collections

/**
 * Runs one of several posted actions, selected by [type].
 */
class h0_2(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val holder = target as j0
                val bindVal: List<Any> = Collections.emptyList()
                // Sends "END TRANSACTION" to the query callback with an empty, immutable bind
                // list.
                holder.b.onQuery("END TRANSACTION", bindVal)
            }
            1 -> FileLruCache.b(target as Array<File?>)
            2 -> {
                val delayedStarter = (target as x_2)
                val animation = delayedStarter.l
                animation.start()
                // After starting the animation, u is reposted on a after 2000 ms.
                delayedStarter.a.postDelayed(delayedStarter.u, 2000)
            }
            3 -> {
                val helper = (target as o_2)
                // The popup state is read once so that t and m both receive the same value.
                val popupShowing = helper.h.isPopupShowing
                helper.t(popupShowing)
                helper.m = popupShowing
            }
            4 -> {
                val composerBarComponent = target as ComposerBarComponent
                // The composer shows as uploading before link resolution starts, and the callback
                // runs once it finishes.
                composerBarComponent.setUploading(true)
                composerBarComponent.model.draft
                    .resolveLink(composerBarComponent.subscriptionContext, ViewActionRunnable(composerBarComponent, 1))
            }
            5 -> (target as CourseContentFragment).navigationCardModel.markIdle()
            else -> {
                val postDetailFragment = (target as PostDetailFragment)
                val recyclerViewAdapter = postDetailFragment.recyclerAdapter
                // For an empty adapter the index is -1; the scroll is delayed 100 ms.
                val index = recyclerViewAdapter.itemCount - 1
                postDetailFragment.runWithDelay(RecyclerScrollRunnable(postDetailFragment, index), 100)
            }
        }
    }

}
