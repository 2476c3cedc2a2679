package com.syrino.android.data.json.webui

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * Text or icon a web page asks the app to show on the header's right button.
 */
class JSHeaderButtonData : JsonData()
{
    @SerializedName("text") @JvmField var text: String? = null
    @SerializedName("icon") @JvmField var icon: String? = null

    fun hasTextUpdate(): Boolean = !text.isNullOrEmpty()

    fun hasIconUpdate(): Boolean = !icon.isNullOrEmpty()

    /**
     * The drawable for the icon name the page sent; unknown names get the more icon.
     */
    val iconResource: Int
        @DrawableRes get() = when (icon)
        {
            "search" -> R.drawable.search_24
            "share" -> R.drawable.share_send_out_24
            "settings" -> R.drawable.settings_24
            "close" -> R.drawable.close_24
            else -> R.drawable.more_24
        }

    override fun isEmpty(): Boolean = !hasTextUpdate() && !hasIconUpdate()
}
