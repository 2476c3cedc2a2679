/*
 * Gson model of a web page's confirm dialog request.
 */
package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * A yes/no question a web page asks the app to show.
 */
class JSConfirmDialogData : JsonData()
{
    @SerializedName("title")         @JvmField var title: String = DEFAULT_STRING
    @SerializedName("message")       @JvmField var message: String = DEFAULT_STRING
    @SerializedName("confirm_title") @JvmField var confirmTitle: String = DEFAULT_STRING
    @SerializedName("reject_title")  @JvmField var rejectTitle: String = DEFAULT_STRING

    /**
     * The dialog is empty only when both title and message are missing. Either one alone is
     * enough, and the button titles are ignored.
     */
    override fun isEmpty(): Boolean = title.isEmpty() && message.isEmpty()
}
