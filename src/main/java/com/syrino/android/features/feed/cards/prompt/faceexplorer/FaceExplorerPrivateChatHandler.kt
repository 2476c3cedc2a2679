/*
 * Reacts to private-chat events for a face-explorer component by updating member flags and
 * refreshing its UI. Nothing happens when the card has no members.
 */
package com.syrino.android.features.feed.cards.prompt.faceexplorer

import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent

class FaceExplorerPrivateChatHandler(private val faceExplorerComponent: FaceExplorerComponent) :
  (Any) -> Unit {
  override fun invoke(rawEvent: Any) {
    // Any event that is not a PrivateChatEvent makes this cast throw.
    val event = (rawEvent as PrivateChatEvent)
    val users = faceExplorerComponent.model.cardModel.users

    if (users.isEmpty().not()) {
      val avatar = faceExplorerComponent.selectedAvatar
      // If the selected avatar's tag is set, it must be a MemberData, or this cast throws.
      val memberData = avatar?.tag as MemberData?

      if (event is ToggleMemberPrivateChatEvent) {
        users.find { it.id == event.userId }?.enabledFeatures?.privateChat =
          event.memberPrivateChatEnabled
        if (memberData != null && memberData.id == event.userId) {
          // The tagged member is updated on its own, because it is matched separately from the
          // list lookup above.
          memberData.enabledFeatures.privateChat = event.memberPrivateChatEnabled
        }
      }

      // With 5 or fewer members, the adapter refreshes the view holder at the layout manager's
      // current position. With 6 or more, only the follow button for the selected avatar's member
      // is updated.
      if (users.size < 6) {
        val viewHolder = faceExplorerComponent
          .layoutManager
          ?.let {
            faceExplorerComponent.binding.horizontalRecyclerview.findViewHolderForAdapterPosition(
              it.currentPosition
            ) as? FaceExplorerComponent.ViewHolder
          }

        if (viewHolder != null) {
          faceExplorerComponent.adapter?.handlePrivateChatToggle(viewHolder)
        }
      } else {
        memberData?.let {
          faceExplorerComponent.selectedAvatar?.let { selectedAvatar ->
            faceExplorerComponent.updateFollowButton(
              it,
              selectedAvatar
            )
          }
        }
      }
    }
  }
}
