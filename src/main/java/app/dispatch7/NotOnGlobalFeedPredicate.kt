/*
 * Returns true while the main container's current child fragment is anything but a
 * GlobalFeedFragment, including when it is null. It returns false while the global feed is
 * showing.
 */
package app.dispatch7

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import kotlin.jvm.internal.Lambda

class NotOnGlobalFeedPredicate(val fragment: MainContainerFragment) : Lambda<Boolean>(0), Function0<Boolean> {
    override fun invoke(): Boolean {
        return if (fragment.currentChildFragment !is GlobalFeedFragment) {
            true
        } else {
            false
        }
    }
}
