/*
 * Holds a required blacklist type and an optional reason, sent under the snake_case keys shown.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

@Suppress("ConstructorParameterNaming")
class BlacklistTypeBody @JvmOverloads constructor(
    @JvmField @SerializedName("blacklist_type")
    val blacklistType: String,
    @JvmField @SerializedName("reason")
    val reason: String? = null
)
