/*
 * Holds a labelled group of search results and counts as empty when it has no items.
 * createFromMembers wraps each member in a new SearchResultData and leaves id, label and moreLink
 * blank. createFromPrompt copies a prompt's fields and resolves its label against a Context.
 */
package com.syrino.android.data.json

import android.content.Context

import com.google.gson.annotations.SerializedName

import kotlin.collections.emptyList

class DiscoveryGroupData : JsonData()
{
    @SerializedName("id")
    @JvmField
    var id: String = ""
    @SerializedName("label")
    @JvmField
    var label: String = ""
    @SerializedName("more_link")
    @JvmField
    var moreLink: String = ""
    @SerializedName("items")
    @JvmField
    var items: List<SearchResultData> = emptyList()

    val isEmpty: Boolean
        /**
         * The JvmName gives this getter a JVM name apart from the isEmpty() function it calls, so
         * the two do not clash.
         */
        @JvmName("isEmptyValue") get() = isEmpty()

    override fun isEmpty(): Boolean =
        items.isEmpty()

    companion object
    {
        @JvmStatic
        fun createFromMembers(members: List<MemberData>) : DiscoveryGroupData
        {
            val group = DiscoveryGroupData()
            group.items = members.map { SearchResultData().apply { user = it } }

            return group
        }

        fun createFromPrompt(context: Context, prompt: PromptData) : DiscoveryGroupData
        {
            val group = DiscoveryGroupData()
            group.id = prompt.id
            group.label = prompt.label.get(context)
            group.moreLink = prompt.moreLink
            group.items = prompt.items

            return group
        }
    }
}
