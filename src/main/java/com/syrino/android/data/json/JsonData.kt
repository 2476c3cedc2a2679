/*
 * Base for the Gson-mapped models: holds shared -1 and empty-string defaults that subclasses
 * compare against, makes each subclass define isEmpty, and gives reflective equality and a debug
 * dump.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.presenters.utils.JsonConverter
import java.io.Serializable
import org.apache.commons.lang3.builder.EqualsBuilder

abstract class JsonData : Serializable
{
    companion object
    {
        const val DEFAULT_INT = -1

        const val DEFAULT_LONG = -1L

        const val DEFAULT_DOUBLE = -1.0

        const val DEFAULT_FLOAT: Float = -1.0f

        const val DEFAULT_STRING = ""
    }

    @SerializedName("format")
    var thickness = "tiny"

    abstract fun isEmpty(): Boolean

    fun isNotEmpty() = !isEmpty()

    // Gives true only when other is an instance of this object's class or a subclass and
    // EqualsBuilder finds the non-transient fields equal by reflection; null or any other type
    // gives false.
    override fun equals(other: Any?): Boolean =
        if (javaClass.isInstance(other))
            EqualsBuilder.reflectionEquals(this, javaClass.cast(other))
        else false

    fun toDebugString() = JsonConverter.toDebugString(this)
}
