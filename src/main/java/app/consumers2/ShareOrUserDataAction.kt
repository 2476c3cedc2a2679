/*
 * Runs one of two actions chosen by type. Type 0 compares an earlier UserData snapshot with the
 * user's current data and passes the affected entities to onComplete. Any other type launches
 * sharing for a post card, then reports a menu result to onComplete.
 */
package app.consumers2

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import timber.log.Timber
import java.io.Serializable

class ShareOrUserDataAction(
  @JvmField val type: Int, @JvmField val onComplete: MNConsumer<Any?>, @JvmField val payload: Serializable, @JvmField val target: Any
) : MNAction, Serializable {

  override fun runThrows() {
    when(this.type) {
      0 -> {
        val user: User = this.target as User
        val previousData: UserData = this.payload as UserData
        val currentData: UserData = user.userData
        // Each id set and RSVP map is passed as a previous/current pair in a fixed order. The
        // payload must therefore hold the snapshot taken before user.userData changed.
        onComplete.accept(User.computeAffectedEntities(previousData.commentedPostIds, currentData.commentedPostIds,
            previousData.cheeredPostIds, currentData.cheeredPostIds, previousData.repliedCommentIds,
            currentData.repliedCommentIds, previousData.cheeredCommentIds, currentData.cheeredCommentIds,
            previousData.answeredPostIds, currentData.answeredPostIds, previousData.rsvpsMap, currentData.rsvpsMap,
            previousData.rsvpsInstanceMap, currentData.rsvpsInstanceMap))
      }
      else -> {
        Timber.d("Share Selected")
        AppUtil.launchShareCard(this.target as Context, this.payload as PostCard)
        // Invoked after the share is launched, with a result built from code 5.
        MNCallback.safeInvoke(this.onComplete, MoreMenuResult.Companion.create(5))
      }
    }
  }
}
