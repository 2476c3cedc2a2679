package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * One log line the app reports to the server: a label and its message.
 */
class ServerLogBody(
    @SerializedName("label")
    val label: String,
    @SerializedName("message")
    val message: String)
