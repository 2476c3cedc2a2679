/*
 * Runs one of five deferred steps chosen by kind, casting target and argument to the types that
 * kind expects. The steps are: clear a flex space's membership state, pass a conversation to a
 * consumer, mark a video attachment and the composer dirty, open a comment for editing along with
 * its parent, or sign out from the delete-account screen.
 */
package app.actions

import app.dispatch3.TaggedCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

class SwitchingAction(val kind: Int, val target: Any, val argument: Any) : MNAction, Serializable {
	
	@Throws(Exception::class)
	override fun runThrows() {
		when (kind) {
			0 -> FlexSpaceImpl.clearMembershipState(target as FlexSpaceImpl, argument as MNAction)
			1 -> (target as MNConsumer<Any?>).accept(argument as Conversation)
			2 -> {
				val videoAttachmentModel = (target as VideoAttachmentComponent).model
				videoAttachmentModel.markDirty()
				val composerComponentModel = (argument as ComposerComponent).model
				composerComponentModel.markDirty()
			}
			3 -> {
				val fragment = target as PostDetailFragment
				val localCommentModel = argument as CommentModel
				// The parent is looked up by parentId. An index of -1, or a row that is not a
				// CommentItem, gives null, so editComment gets no parent. For example, if index 3
				// holds a CommentItem, editComment receives that item's comment.
				val commentIndex = fragment.postDetail.findCommentIndex(localCommentModel.comment.parentId)
				val item = if (commentIndex > -1) fragment.postDetail.get(commentIndex) as? CommentItem else null
				fragment.editComment(localCommentModel.comment, item?.comment)
			}
			else -> {
				val settingsDeleteAccountFragment = target as SettingsDeleteAccountFragment
				App.signOut(settingsDeleteAccountFragment, TaggedCallback(argument as LegacyButtonModel, 17))
			}
		}
	}
	
}
