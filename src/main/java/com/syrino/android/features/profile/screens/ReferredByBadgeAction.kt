/*
 * A function object that takes the thin data of the member who referred this profile and adds a
 * "referred by" badge group holding one avatar badge to the given fragment.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.models.view.BadgeModel

class ReferredByBadgeAction(private val fragment: ProfileFragment) : ((PersonThinData) -> Unit) {
  override fun invoke(data: PersonThinData) {
    val referredBadgeModel = BadgeModel.createProfileButtonBadgeWithAvatar(data.avatarUrl, null,
                                                                           32, data.fullName,
                                                                           userId = data.id)
    // The trailing lambda is empty, so the group's callback does nothing.
    fragment.addBadgeGroup(R.string.referred_by, arrayOf(referredBadgeModel)) { }
  }

}
