/*
 * Computes ambassador summary values from the current user on every read and stores no state of
 * its own.
 */
package com.syrino.android.features.invite.components

import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.iff
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class AmbassadorSummaryModel : BaseComponentModel<AmbassadorSummaryModel>() {
  val referralCount: Int
    get() = User.current().referralCount

  /**
   * With minimumReferral 10 and referralCount 7 this yields 3, and it yields 0 when there is no
   * next level; both branches are evaluated before iff chooses one, since they are plain
   * arguments.
   */
  val referralsToNextLevel: Int
    get() = iff(
      !User.current().nextAmbassadorLevel.isEmpty,
      User.current().nextAmbassadorLevel.minimumReferral - referralCount,
      0
    )

  val nextLevelName: String
    get() = iff(
      !User.current().nextAmbassadorLevel.isEmpty,
      User.current().nextAmbassadorLevel.name,
      String.empty()
    )
}
