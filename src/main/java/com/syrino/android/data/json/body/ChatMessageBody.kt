/*
 * Turns a chat draft into zero, one or two message bodies. An asset-only body is added when an
 * upload exists, and a text-only body is added when there is content.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.content.shared.data.DraftChat
import kotlin.jvm.JvmStatic

class ChatMessageBody
{
    @SerializedName("asset_id") private var assetId: Long? = null
    @SerializedName("user_ids") var userIds: List<Long>? = null
    @SerializedName("text") var text: String? = null
    @SerializedName("type") var type: String? = null

    companion object
    {
        @JvmStatic
        fun create(draft: DraftChat): List<ChatMessageBody>
        {
            val builder = arrayListOf<ChatMessageBody>()

            // This check runs before the text check, so the asset body always comes before the
            // text body in the list.
            if (draft.hasUploadedAsset )
            {
                val bodyAsset = ChatMessageBody()
                bodyAsset.assetId = draft.newAsset.id
                builder.add(bodyAsset)
            }

            if (draft.hasContent)
            {
                val bodyText = ChatMessageBody()
                bodyText.text = draft.finalizeContent()
                builder.add(bodyText)
            }

            // The list is empty when the draft has neither an uploaded asset nor content, and
            // userIds and type stay null on every body built here.
            return builder
        }
    }
}
