/*
 * A Jira user identified by account id; asAccountId builds a reference with only that id set, and
 * isEmpty looks at accountId alone.
 */
package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class JiraUserData : JsonData()
{
    @SerializedName("accountId")   @JvmField var accountId: String = DEFAULT_STRING
    /**
     * Read from the displayName key.
     */
    @SerializedName("displayName") @JvmField var name: String = DEFAULT_STRING
    @SerializedName("emailAddress") @JvmField var emailAddress: String = DEFAULT_STRING

    override fun isEmpty(): Boolean = accountId.isEmpty()

    companion object
    {
        @JvmStatic
        fun asAccountId(accountId: String): JiraUserData = JiraUserData().also { it.accountId = accountId }
    }
}
