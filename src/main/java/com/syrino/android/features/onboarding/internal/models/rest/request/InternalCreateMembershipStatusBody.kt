/*
 * Request body pairing a bundle id and a plan id, which Gson writes as bundle_id and plan_id.
 */
package com.syrino.android.features.onboarding.internal.models.rest.request

import com.google.gson.annotations.SerializedName

data class InternalCreateMembershipStatusBody constructor(
    @SerializedName("bundle_id")
    val bundleId: Long,
    @SerializedName("plan_id")
    val planId: Long
)
