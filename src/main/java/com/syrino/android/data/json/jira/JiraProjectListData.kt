/*
 * Wraps the Jira values list of projects; empty when that list is.
 */
package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

class JiraProjectListData : JsonData()
{
    @SerializedName("values") @JvmField var projects: List<JiraProjectData> = emptyList()

    override fun isEmpty(): Boolean = projects.isEmpty()
}
