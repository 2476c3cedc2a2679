/*
 * Builds a live space request body from a LiveBroadcast, serialized under the title, record and
 * notify_members keys. Its fields are private, and the class sets them only in
 * createFromBroadcast.
 */
package com.syrino.android.features.live.data.body

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.syrino.android.extensions.empty
import com.syrino.android.features.live.models.LiveBroadcast
import kotlin.jvm.JvmStatic

class LiveSpaceBody
{
    @SerializedName("record")           private var shouldRecord: Boolean = false
    @SerializedName("notify_members")   private var shouldNotifyMembers: Boolean = false
    @SerializedName("title")            private var title: String = String.empty()

    companion object
    {
        @JvmStatic
        fun createFromBroadcast(
            context: Context,
            liveBroadcast: LiveBroadcast
        ) = LiveSpaceBody().apply {
            // The title needs a Context to resolve to text, which is why the factory takes one.
            title = liveBroadcast.title.get(context)
            shouldRecord = liveBroadcast.shouldRecord
            shouldNotifyMembers = liveBroadcast.shouldNotifyMembers
        }
    }
}
