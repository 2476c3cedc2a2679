package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * Header colour a web page asks the app to use, and whether it is light.
 */
class JSHeaderThemeData : JsonData()
{
    @SerializedName("color")    @JvmField var colorString: String = DEFAULT_STRING
    @SerializedName("is_light") @JvmField var isLight: Boolean = false

    val color: MNColor
        get() = MNColor.fromString(colorString)

    override fun isEmpty(): Boolean = colorString.isEmpty()
}
