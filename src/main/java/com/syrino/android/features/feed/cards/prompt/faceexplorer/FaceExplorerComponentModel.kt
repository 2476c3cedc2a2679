/*
 * Holds the face-explorer card and the limit on how many members it shows.
 */
package com.syrino.android.features.feed.cards.prompt.faceexplorer

import com.syrino.android.features.feed.cards.prompt.BasePromptCardModel

class FaceExplorerComponentModel : BasePromptCardModel<FaceExplorerComponentModel, FaceExplorerCard>() {

  companion object {
    const val MAX_MEMBERS_COUNT_CAN_DISPLAY_IN_CARD = 11
  }

  val maxShownMembers : Int
    get() = MAX_MEMBERS_COUNT_CAN_DISPLAY_IN_CARD

  /**
   * True only when the count is above the limit: 12 members gives true, and 11 gives false.
   */
  fun shouldShowMoreMembers() : Boolean =
    cardModel.users.size > maxShownMembers
}
