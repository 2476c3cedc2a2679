package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * Wraps one member id as {"member_id": ...}.
 */
class MemberBody(
    @SerializedName("member_id")
    val memberId: String)
