/*
 * Fields of a bug filed to Jira, written by Gson: project and issue type are JiraObjectData
 * references, the reporter is a JiraUserData and components is a list of JiraObjectData. The app_*
 * and device_* strings are nullable, so those not set stay null.
 */
package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * The fields of a bug filed to Jira: what happened, and which app, build, screen, network, user
 * and device it happened on.
 */
class JiraBugData : JsonData()
{
    @SerializedName("summary")        @JvmField var summary: String = DEFAULT_STRING
    @SerializedName("description")    @JvmField var description: String = DEFAULT_STRING
    /**
     * Start as empty references; JiraObjectData.asKey or asName build filled ones.
     */
    @SerializedName("project")        @JvmField var project: JiraObjectData = JiraObjectData()
    @SerializedName("issuetype")      @JvmField var issueType: JiraObjectData = JiraObjectData()
    @SerializedName("reporter")       @JvmField var reporter: JiraUserData = JiraUserData()
    /**
     * A MutableList, so callers can add components to it in place.
     */
    @SerializedName("components")     @JvmField var components: MutableList<JiraObjectData> = mutableListOf()
    @SerializedName("app_version")    @JvmField var appVersion: String? = null
    @SerializedName("app_build")      @JvmField var appBuild: String? = null
    @SerializedName("app_locale")     @JvmField var appLocale: String? = null
    @SerializedName("app_screen")     @JvmField var appScreen: String? = null
    @SerializedName("app_network")    @JvmField var appNetwork: String? = null
    @SerializedName("app_user")       @JvmField var appUser: String? = null
    @SerializedName("app_name")       @JvmField var appName: String? = null
    @SerializedName("app_identifier") @JvmField var appIdentifier: String? = null
    @SerializedName("device_os")      @JvmField var deviceOs: String? = null
    @SerializedName("device_name")    @JvmField var deviceName: String? = null
    @SerializedName("device_locale")  @JvmField var deviceLocale: String? = null

    /**
     * Only the summary decides emptiness; a bug with a description but no summary is empty.
     */
    override fun isEmpty(): Boolean = summary.isEmpty()
}
