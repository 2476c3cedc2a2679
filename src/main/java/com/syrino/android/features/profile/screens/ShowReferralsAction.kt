/*
 * Serializable action that opens a general members list for the captured association id, titled
 * with the ambassador referrals string resolved through the fragment, and passes the constant 3.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import java.io.Serializable

class ShowReferralsAction(
    private val associationId: Long,
    private val fragment: BaseProfileFragment<*>
) : MNAction, Serializable {
    @Throws(Throwable::class)
    override fun runThrows() {
        GeneralMembersListFragment.forAssociation(
            associationId,
            MNString.fromStringRes(R.string.ambassador_referrals)
                .get(fragment),
            3
        ).show()
    }
}
