/*
 * Serializable consumer that receives a fetched deep link payload, opens the matching screen, and
 * then reports success to the DeepLinkContext. A caseIndex of 0 expects MemberData and opens a
 * pair conversation for that member. Any other value expects AnnouncementData and shows an
 * AnnouncementFragment through FragmentNavigator.
 */
package app.dispatch11

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.json.AnnouncementData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.ui.screens.AnnouncementFragment
import java.io.Serializable

// Opens the fetched deep link target picked by caseIndex and reports success.
class DeepLinkResultConsumer3(
    val context: DeepLinkContext,
    val caseIndex: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (caseIndex) {
            0 -> {
                PairConversationDetailFragment.Companion.launchForMember(t as MemberData)
                // Success is signalled only after the screen call returns, so a failed cast of t
                // throws before signalSuccess runs.
                context.signalSuccess()
            }
            else -> {
                FragmentNavigator.showFragment(
                    AnnouncementFragment.newInstance(
                        t as AnnouncementData,
                    ),
                )
                context.signalSuccess()
            }
        }
    }
}
