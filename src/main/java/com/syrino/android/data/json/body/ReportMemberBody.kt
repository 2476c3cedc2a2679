/*
 * Describes a member report with a required report type and an optional context type, context id
 * and reason, each defaulting to null. With JvmOverloads, Java callers can leave out trailing
 * optional arguments.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

data class ReportMemberBody @JvmOverloads constructor(
    @JvmField @SerializedName("report_type")
    val reportMemberType: String,

    @JvmField @SerializedName("context_type")
    val contextType: String? = null,

    @JvmField @SerializedName("context_id")
    val contextId: Long? = null,

    @JvmField @SerializedName("reason")
    val reason: String? = null
)
