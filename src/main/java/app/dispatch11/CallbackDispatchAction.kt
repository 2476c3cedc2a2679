/*
 * Wraps a target object and an integer selector into a serializable action; runThrows casts the
 * target to the type that selector expects and calls one method on it. The deep link branch looks
 * at a notification link extra first, then at the Intent data, and clears whichever source
 * DeepLinkManager reports as handled, so the same Intent is not handled again. A caseId that does
 * not match the target's real type fails with a ClassCastException at the cast.
 */
package app.dispatch11

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.views.IconWithTextView
import java.io.Serializable
import timber.log.Timber

// Runs one of several unrelated actions on the target, selected by caseId.
class CallbackDispatchAction(
    val target: Any,
    val caseId: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (this.caseId) {
            0 -> {
                val intent = target as Intent
                Timber.d("Intent was not a Branch IO Link. Trying to handle Intent as regular Deep Link (Second)...")
                DeepLinkManager.transitionState(1)
                // The notification extra takes priority, and when it is present the Intent data is
                // not examined in this pass.
                if (intent.hasExtra("link")) {
                    Timber.d("Attempting to handle Deep Link from Notification...")
                    if (DeepLinkManager.handleLink(intent.getStringExtra("link"))) {
                        // The extra is removed only when handleLink returns true, so an unhandled
                        // link stays on the Intent.
                        intent.removeExtra("link")
                    }
                } else if (intent.data.isNotNull()) {
                    Timber.d("Attempting to handle Deep Link from Intent...")
                    val data = intent.data
                    // Data whose query carries link_click_id is skipped here and left on the
                    // Intent unchanged.
                    if (UrlUtil.hasUrlQuery(data?.toString(), "link_click_id", true)) {
                        Timber.d("Link contains a Branch IO Click ID. Not Handling as Intent Link.")
                    } else {
                        val intentData = intent.data!!
                        if (DeepLinkManager.handleLink(intentData.toString(), false, true, false)) {
                            // Setting the data to null marks it as consumed, in the same way as
                            // removeExtra does for the extra.
                            intent.data = null
                        }
                    }
                } else {
                    Timber.d("No Deep Link Detected")
                }
            }
            1 -> (target as DeepLinkContext).signalSuccess()
            2 -> (target as BaseConversationDetailFragment).onMessageSent()
            3 -> (target as NavigationDrawerViewModel).refresh()
            4 -> (target as CourseworkComposite).refreshViews()
            // The cast goes through wrappedView, so the component must wrap an IconWithTextView.
            5 -> ((target as ViewComponent<*>).wrappedView as IconWithTextView).hideSpinner()
            // Below this case, any other caseId, including 6 and negative values, reaches the else
            // branch, which needs a PostCard target and opens a MovePostFragment for it.
            7 -> (target as InternalMembershipStatusFragmentModel).refreshStatus()
            else -> MovePostFragment.createForPost(target as PostCard).show()
        }
    }
}
