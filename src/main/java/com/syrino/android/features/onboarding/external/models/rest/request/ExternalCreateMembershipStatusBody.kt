/*
 * A Gson request body that pairs a bundle id with a plan id, serialized under the keys bundle_id
 * and plan_id.
 */
package com.syrino.android.features.onboarding.external.models.rest.request

import com.google.gson.annotations.SerializedName

data class ExternalCreateMembershipStatusBody(
  @SerializedName("bundle_id")
  val bundleId: Long,

  @SerializedName("plan_id")
  val planId: Long
)
