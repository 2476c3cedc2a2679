/*
 * Runs one of eleven deferred UI or state actions, chosen by the integer type, against the single
 * target object passed in. The target's class must match its type: types 0 to 9 each cast it to a
 * fixed class, and any other type treats it as a Comment. A mismatch throws ClassCastException
 * only when runThrows runs. No state is kept beyond the two constructor values.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.ui.components.ExpandableMenuItemComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import app.actions.MultiActionConsumer
import java.io.Serializable
import timber.log.Timber

class DeepLinkActionRunnable(
	target: Any,
	type: Int
) : MNAction, Serializable {
	val target = target
	/**
	 * Selects the branch in runThrows. Nothing checks it against target's class before the cast
	 * there.
	 */
	val type = type

	override fun runThrows() {
		when (type) {
			0 -> {
				val context = this.target as DeepLinkContext
				context.signalSuccess()
			}
			1 -> {
				val fragment = this.target as BaseConversationDetailFragment
				// Removes the loading placeholder, shows the recycler by clearing its gone state,
				// and then refreshes the title.
				fragment.removeBodyComponent(fragment.loadingPlaceholder)
				(fragment.recycler.model as RecyclerModel).toggleGone(false)
				fragment.updateTitle()
			}
			2 -> {
				val composerBar = this.target as ComposerBarComponent
				composerBar.b.commitContainer.visible(false)
				composerBar.commitShown = false
				// The pending flag is cleared before refreshCommitState runs, so a refresh
				// deferred while the commit container was shown is carried out here, after the
				// container is hidden.
				if (composerBar.commitRefreshPending) {
					composerBar.commitRefreshPending = false
					composerBar.refreshCommitState()
				}
			}
			3 -> {
				val videoDialog = this.target as VideoDialog
				// There is no recovery path here: the error is logged and the dialog is dismissed.
				Timber.e("Video dialog was started with an unsupported source! Bailing...")
				videoDialog.dismiss()
			}
			4 -> {
				val action = this.target as MNAction
				Timber.d("Successfully Marked All Notifications as Read")
				// Local state is updated first: the unread count goes to zero and every cached
				// notification is flagged read, so the callback invoked last sees the new values.
				// An entry that is not NotificationData throws ClassCastException partway through
				// the loop.
				NotificationManager.unreadNotificationsCount = 0
				val notifications = NotificationManager.notifications
				var i = 0
				while (i < notifications.size) {
					val notification = notifications[i] as NotificationData
					notification.isRead = true
					i++
				}
				MNCallback.safeInvoke(action)
			}
			5 -> {
				val model = this.target as ExternalSignUpFragmentModel
				// The first lambda starts sign-up and returns the create-account button to idle
				// when that finishes. The second only resets the button to idle and marks it
				// dirty.
				ExternalOnboarding.checkStrictPrivacy(
					{ model.onSignUpButtonPressed { model.createAccountButtonModel.markIdle() } },
					{
						model.createAccountButtonModel.markIdle()
						model.createAccountButtonModel.markDirty()
					}
				)
			}
			6 -> {
				val model = this.target as ExternalMembershipStatusFragmentModel
				model.beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
			}
			7 -> {
				val model = this.target as InternalMembershipStatusFragmentModel
				model.beginStrategy(InternalOnboardingStrategy.QUESTIONS_AND_APPROVAL)
			}
			8 -> {
				val component = this.target as ExpandableMenuItemComponent
				component.updateActionViews()
			}
			// Hands WALLET_CONNECT to the target consumer, so the target must accept that value as
			// its argument.
			9 -> {
				(this.target as MNConsumer<Any?>).accept(WalletProvider.WALLET_CONNECT)
			}
			else -> {
				// Any type outside 0 to 9 lands here, so the target must be a Comment.
				val comment = this.target as Comment
				Timber.d("More Menu on the Comment Selected...")
				val builder = SmallDialog.SmallDialogBuilder()
				val commentCreator = Person.create(comment.creator)
				// Block and report actions for the comment's creator go onto the same builder,
				// block first. The dialog is shown only after both are added. The report carries
				// the comment id and the kind "Comment".
				DialogUtil.addBlockMemberAction(
					commentCreator,
					builder,
					MultiActionConsumer(9)
				)
				DialogUtil.addReportMemberAction(builder, commentCreator, comment.id, "Comment")
				builder.show()
			}
		}
	}
}
