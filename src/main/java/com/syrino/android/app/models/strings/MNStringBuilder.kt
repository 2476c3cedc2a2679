package com.syrino.android.app.models.strings

import androidx.annotation.StringRes

/**
 * Joins plain text and string resources, in order, into one [MNString].
 */
class MNStringBuilder {

    private val parts = ArrayList<MNString.Part>()

    fun append(text: String): MNStringBuilder = apply { parts.add(MNString.Literal(text)) }

    fun append(@StringRes id: Int, vararg args: Any?): MNStringBuilder =
        apply { parts.add(MNString.Resource(id, args)) }

    /**
     * Like append, with a space put before the text when something was appended already.
     */
    fun appendWithSpace(@StringRes id: Int, vararg args: Any?): MNStringBuilder = apply {
        if (parts.isNotEmpty()) parts.add(MNString.Literal(" "))
        parts.add(MNString.Resource(id, args))
    }

    fun build(): MNString = MNString(ArrayList(parts))
}

/**
 * Builds an [MNString] from the parts appended in [build].
 */
fun mnString(build: MNStringBuilder.() -> Unit): MNString = MNStringBuilder().apply(build).build()
