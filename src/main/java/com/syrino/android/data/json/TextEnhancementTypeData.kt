package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.contracts.MenuOptionData
import kotlin.jvm.JvmField

/**
 * The configuration for a text enhancement type. This is used to create a menu for the user to
 * choose from. The menu can be nested.
 */
class TextEnhancementTypeData : JsonData(), MenuOptionData {
    @SerializedName("name")             @JvmField var name: String = ""
    @SerializedName("enhancement_type") @JvmField var type: String = ""
    @SerializedName("options")          @JvmField var options: List<TextEnhancementTypeData> = emptyList()

    override val displayName: String
        get() = name
    override val eventName: String
        get() = type
    override val subMenuOptions: List<MenuOptionData>
        get() = options

    /**
     * An entry needs a name, plus either its own enhancement type or nested options. A named entry
     * with options but no type still counts as non-empty.
     */
    override fun isEmpty(): Boolean = name.isBlank() || (type.isBlank() && options.isEmpty())
}
