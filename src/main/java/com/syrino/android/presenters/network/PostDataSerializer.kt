/*
 * Gson adapter for PostData that picks the concrete class from the "type" value: "event" and
 * "event_page" map to EventData, and anything else maps to plain PostData. Deserialization reads
 * the field from the JSON, and serialization checks src.type. Each branch uses a fresh Gson with
 * no adapters registered, so the nested call never loops back into this adapter.
 */
package com.syrino.android.presenters.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.PostData
import java.lang.reflect.Type

class PostDataSerializer : JsonSerializer<PostData>, JsonDeserializer<PostData>
{
    override fun deserialize(
        json : JsonElement?,
        typeOfT : Type?,
        context : JsonDeserializationContext?
    ) : PostData {
        // A null element yields a default PostData rather than null, and a non-object element
        // makes asJsonObject throw.
        return if (json == null)
        {
            PostData()
        }
        else if (json.asJsonObject.get("type")?.asString == "event")
        {
            val gson = Gson()
            gson.fromJson(json.asJsonObject, EventData::class.java)
        }
        else if (json.asJsonObject.get("type")?.asString == "event_page")
        {
            val gson = Gson()
            gson.fromJson(json.asJsonObject, EventData::class.java)
        }
        else
        {
            val gson = Gson()
            gson.fromJson(json.asJsonObject, PostData::class.java)
        }
    }

    override fun serialize(
        src : PostData?,
        typeOfSrc : Type?,
        context : JsonSerializationContext?
    ) : JsonElement {
        return when
        {
            // A null src is written as a default PostData tree, never as JsonNull.
            src == null -> Gson().toJsonTree(PostData())
            src.type == "event" -> Gson().toJsonTree(src, EventData::class.java)
            src.type == "event_page" -> Gson().toJsonTree(src, EventData::class.java)
            else -> Gson().toJsonTree(src)
        }
    }
}
