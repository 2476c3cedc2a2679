/*
 * Holds one term in four grammatical forms from JSON, and getSiloPart maps each SiloPart value to
 * its matching field. Emptiness depends on the singular name alone, so a filled plural with a
 * blank name still counts as empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class SiloData : JsonData() {
    @SerializedName("name")                 @JvmField var name: String = ""
    @SerializedName("plural_name")          @JvmField var pluralName: String = ""
    @SerializedName("indefinite_article_name")
    @JvmField var indefiniteArticleName: String = ""
    @SerializedName("possessive_plural_name")
    @JvmField var possessivePluralName: String = ""

    enum class SiloPart { SINGULAR, PLURAL, INDEFINITE, POSSESSIVE }

    fun getSiloPart(siloPart: SiloPart): String {
        return when (siloPart) {
            SiloPart.SINGULAR -> name
            SiloPart.PLURAL -> pluralName
            SiloPart.INDEFINITE -> indefiniteArticleName
            SiloPart.POSSESSIVE -> possessivePluralName
        }
    }

    override fun isEmpty(): Boolean = name.isEmpty()
}
