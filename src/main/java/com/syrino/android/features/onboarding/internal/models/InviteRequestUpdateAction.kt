/*
 * Turns one realtime invite request update into a call on the screen model. "approved" passes the
 * data to onInviteRequestAccepted, "rejected" calls onInviteRequestRejected, and any other status
 * is only logged. The model's callback creates and invokes one instance for each update.
 */
package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.data.json.user.InviteRequestUpdateData
import timber.log.Timber

internal class InviteRequestUpdateAction(
    val data: InviteRequestUpdateData,
    val model: BaseInternalOnboardingFragmentModel
) :
    () -> Unit
{
    override fun invoke()
    {
        // Exact, case-sensitive string match, so "Approved" falls to the warning branch.
        when (data.status)
        {
            "approved" ->
            {
                Timber.d("Invite Request Realtime Update: Approved!")
                model.onInviteRequestAccepted(data)
            }

            "rejected" ->
            {
                Timber.d("Invite Request Realtime Update: Rejected!")
                model.onInviteRequestRejected()
            }

            else -> Timber.w("Unexpected Realtime Status for Invite Request: ${data.status}")
        }
    }
}
