/*
 * Fills a presence bar from a member list and shows its container, or hides the container when the
 * list is empty. More-clicks go through PresenceMoreClickConsumer, which ignores them when limited
 * is true.
 */
package com.syrino.android.ui.fragments

import app.dispatch.BiConsumerSwitch
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.ui.components.ContainerComponent

import java.io.Serializable

class MembersListConsumer(
    val fragment: BaseInfoFragment<*>,
    val presenceBar: LegacyPresenceBarComponent,
    val limited: Boolean,
    val totalMembers: Int,
    val container: ContainerComponent,
    val onMoreClicked: MNAction,
) : MNConsumer<List<MemberData>>, Serializable {

    override fun acceptThrows(membersList: List<MemberData>) {
        if (membersList.isNotEmpty()) {
            presenceBar
                .setStyle(LegacyPresenceBarComponent.Style.SMALL)
                .setMoreClickListener(PresenceMoreClickConsumer(limited, onMoreClicked))
                .setItemClickListener(BiConsumerSwitch(fragment, 1))
                .model
                .syncFromMembersList(membersList)
                .setMoreIconChevron()
                .setShowMoreIcon(!limited && 10 < totalMembers)
                .markDirty()

            // The container is shown before the bar renders the model that was just marked dirty.
            container.model.show()
            presenceBar.renderAndPopulate()
        } else {
            container.model.gone()
        }
    }
}
