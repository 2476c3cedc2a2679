/*
 * Serves two roles, chosen by kind. Kind 0 runs a background refresh. It clears and refetches
 * conversations and then notifications, checks for live events only when the EVENTS flag is
 * enabled, and finally prefetches the main feed, handing the task callback to that prefetch
 * wrapped in TaggedAction2. Other kinds treat the handler as a post screen and react to an old and
 * new index pair by showing the make-it-better toolbar controls or resetting them.
 */
package app.dispatch

import dispatch.NotificationFetchSuccessCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.consumers.MiscEventConsumer
import app.consumers.ResultLoggingConsumer
import java.io.Serializable
import timber.log.Timber

/** Bi-consumer whose behaviour is picked by [kind]. */
class FeedRefreshBiConsumer (val handler:SubscriptionHandler, val kind:Int):MNBiConsumer<Any?, Any?>, Serializable {
	override fun accept(any1:Any?, any2:Any?) {
		when(kind) {
			0 -> {
				val taskCallback = any1 as MNAction
				val errorCallback = any2 as MNConsumer<Any?>
				Timber.d("Fetching Conversations (Background)...")
				Conversations.clear()
				// The conversation and notification fetches each get their own consumers, and
				// neither receives the task callback.
				Conversations.fetchNext(
						MBApplication.mainActivity,
						MiscEventConsumer(1)
						, MultiTaskConsumer(0)
				)

				Timber.d("Fetching Notifications (Background)")
				NotificationManager.clear()
				NotificationManager.fetch(MBApplication.mainActivity,NotificationFetchSuccessCallback(0)
						, ResultLoggingConsumer(1))

				if (Network.current().isFeatureFlagEnabled(FeatureFlag.EVENTS)) {
					Timber.d("Checking for Live Events (Background)")
					Network.current().eventFeature.checkForLiveEvents(true)
				}

				Timber.d("Fetching Feed (Blocking)")
				// Of all these steps, only the feed prefetch receives the task callback.
				Feed.prefetchMainFeed(handler, TaggedAction2(0, taskCallback))
			}
			else -> {
				val postFragment = handler as PostFragment
				// The indexes are nullable, and two nulls count as equal, which leads to the reset
				// branch.
				val oldIndex = any1 as Int?
				val currentIndex = any2 as Int?
				if (!postFragment.makeItBetterBusy) {
					// Nothing changes while makeItBetterBusy is set. Example: old 2 and current 3
					// differ, so the button is shown; old 3 and current 3 are equal, so the
					// button, menu and undo button are hidden and the history stack is emptied.
					val different = oldIndex != currentIndex
					val composerToolbar = postFragment.composerToolbarComponent
					if (different) {
						composerToolbar.toggleMakeItBetterButton(true)
					} else { // same value again: reset the make-it-better controls and history
						composerToolbar.toggleMakeItBetterButton(false)
						composerToolbar.toggleMakeItBetterMenu(false)
						composerToolbar.toggleMakeItBetterUndoButton(false)
						postFragment.historyStack.clear()
					}
				}
			}
		}
	}
}
