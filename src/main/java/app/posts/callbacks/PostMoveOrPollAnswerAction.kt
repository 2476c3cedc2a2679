/*
 * Runs one of two follow-ups, chosen by the key that a public constructor fixes. The model and
 * data fields are stored as loose types and cast back on use. Key 0 finishes a post move: the
 * loading dialog is closed, the caller is notified, a toast is shown and the feeds are updated.
 * Any other key stores a poll answer on the current user and refreshes the poll card. Both paths
 * run onSuccess.
 */
package app.posts.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

// key 0 finishes a post move, key 1 records a poll answer
class PostMoveOrPollAnswerAction private constructor(
    val key: Int,
    val onSuccess: MNAction,
    val model: Any,
    val data: Serializable
): MNAction, Serializable {

  constructor(
      onSuccess: MNAction,
      model: MovePostFragmentModel,
      space: Tag
  ) : this(0, onSuccess, model, space)

  /**
   * Fixes key 1, so runThrows goes to the else branch, which casts the model back to PollCard and
   * the data back to AnswerData.
   */
  constructor(card: PollCard, data: AnswerData, onSuccess: MNAction) : this(1, onSuccess, card, data)

  override fun runThrows() {
    when(key) {
      0 -> {
        val fragmentModel = model as MovePostFragmentModel
        val space = data as Tag
        // The loading dialog is closed before onSuccess runs and before the toast is shown.
        LoadingDialog.close()
        onSuccess.run()
        ToastUtil.showSuccess(MNString.fromStringRes(R.string.success_post_moved_to_space_template,
            fragmentModel.post.postTypeFriendly, space.name))
        // The moved card is dropped from the current feed by post id. The target space's feed, if
        // one exists, is then marked stale so it reloads; a null instance is skipped.
        Feed.removeCard(fragmentModel.post.id)
        val instance = Feed.getFeedInstanceForSpace(space.id)
        instance?.signalCollectionStale()
      }
      else -> {
        val card = model as PollCard
        val answer = data as AnswerData
        // The answer is keyed by the card's postId, both in UserPollData and in the user's stored
        // answers.
        val pollData = UserPollData.fromAnswerData(card.postId, answer)
        val user = User.current()
        user.addPollAnswer(pollData.postId, pollData)
        // Runs only after addPollAnswer, so the stored answer is already in place when the card is
        // notified.
        card.notifyChange()
        onSuccess.run()
      }
    }
  }
}
