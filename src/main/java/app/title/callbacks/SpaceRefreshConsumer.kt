/*
 * Handles a Bundle event by refreshing one space's header indicator. It acts only when the
 * bundle's "Key::space_id" equals spaceId and HeaderActivityToggleObserver.shouldUpdateIndicator
 * allows it for the fragment. The refreshed space is then passed to a TitleIndicatorConsumer built
 * from the same title model, space id and fragment.
 */
package app.title.callbacks

import android.os.Bundle
import app.dispatch.MiscEventConsumer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.presenters.observers.HeaderActivityToggleObserver
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import io.reactivex.exceptions.UndeliverableException
import java.io.Serializable
import java.util.concurrent.RejectedExecutionException

class SpaceRefreshConsumer(val titleModel : TitleModel, val spaceId : Long, val fragment : MBFragment) : MNConsumer<Any?>, Serializable {
	override fun acceptThrows(o : Any?) {
		// A null or non-Bundle argument makes this cast throw.
		val bundle = o as Bundle
		// The -1 default means a bundle without the key matches only when spaceId is itself -1.
		val bundleSpaceId = bundle.getLong("Key::space_id", -1)
		if (HeaderActivityToggleObserver.shouldUpdateIndicator(spaceId, fragment) && bundleSpaceId == spaceId) {
			try {
				OwnableSpace.refresh(fragment, spaceId, TitleIndicatorConsumer(titleModel, spaceId, fragment), MiscEventConsumer(6))
			} catch (e : Exception) {
				// These two exception types are logged with the fragment's state and recorded, so
				// the caller never sees them.
				when (e) {
					is UndeliverableException, is RejectedExecutionException -> {
						// Log the fragment's state and report the error instead of rethrowing it
						FirebaseCrashlytics.getInstance().log("Fragment ${fragment.fragmentTag} is in ${fragment.lifecycle.currentState} state, isViewAvailable(): ${fragment.isViewAvailable}")
						FirebaseCrashlytics.getInstance().recordException(e)
					}
					else -> {
						// Any other exception goes on to the caller of acceptThrows.
						throw e
					}
				}
			}
		}
	}
}
