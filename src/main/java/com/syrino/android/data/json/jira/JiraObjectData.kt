/*
 * Refers to a Jira object by id, key or name: asKey and asName build one with only that field set,
 * and isEmpty is true only when all three are null or empty.
 */
package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * A Jira object (issue, project, issue type, component) referred to by id, key or name.
 */
open class JiraObjectData : JsonData()
{
    @SerializedName("id")   @JvmField var id: String? = null
    @SerializedName("key")  @JvmField var key: String? = null
    @SerializedName("name") @JvmField var name: String? = null

    override fun isEmpty(): Boolean = id.isNullOrEmpty() && key.isNullOrEmpty() && name.isNullOrEmpty()

    companion object
    {
        @JvmStatic
        fun asKey(key: String): JiraObjectData = JiraObjectData().also { it.key = key }

        @JvmStatic
        fun asName(name: String): JiraObjectData = JiraObjectData().also { it.name = name }
    }
}
