/*
 * Converts app data to and from JSON through one shared Gson instance, configured once with custom
 * handling for Uri, PostData, the callback interfaces and FileInfo. Every serialize and
 * deserialize method delegates to that instance, so an adapter registered there affects all of
 * them. The map helpers use TypeToken so Gson keeps the generic key and value types, and they
 * return an empty map instead of null. Most typed deserializers let parse errors reach the caller,
 * while deserializeInto logs them and returns null.
 */
package com.syrino.android.presenters.utils

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNActionInstanceCreator
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNBiConsumerInstanceCreator
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNConsumerInstanceCreator
import com.syrino.android.app.callbacks.MNQuadConsumer
import com.syrino.android.app.callbacks.MNQuadConsumerInstanceCreator
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.callbacks.MNTriConsumerInstanceCreator
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.data.json.ErrorData
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.json.PrivateChatUpdateData
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.body.TrackingModuleBody
import com.syrino.android.data.json.body.TypingEventBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.data.json.webui.payloads.ReturnToAppCalendarData
import com.syrino.android.extensions.fromJsonSafe
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.live.data.LiveSpaceData
import com.syrino.android.features.live.data.LiveVideoAttendeeUpdateData
import com.syrino.android.features.live.data.LiveVideoUpdateData
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.quiz.data.QuizUpdatedData
import com.syrino.android.features.web3.connection.model.SiweMessage
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemUpdateData
import com.syrino.android.models.utils.FixedSizeHashMap
import com.syrino.android.presenters.network.FileInfoInstanceCreator
import com.syrino.android.presenters.network.PostDataSerializer
import java.lang.reflect.Type
import java.util.HashMap
import java.util.LinkedHashMap
import org.apache.commons.lang3.builder.ToStringBuilder
import timber.log.Timber

/**
 * Contains the logic to convert objects coming from the API to Java Objects and viceversa.
 *
 */
object JsonConverter {

    /**
     * Built once and shared by every method; Gson instances are thread-safe after create(), so
     * concurrent callers can use it. Uri uses a hierarchy adapter because real Uri objects are
     * subclasses of the abstract Uri, and registerTypeAdapter only matches the exact declared
     * type. The other registrations therefore only apply where a value is declared as exactly
     * PostData, MNAction, MNConsumer, MNBiConsumer, MNTriConsumer, MNQuadConsumer or FileInfo.
     */
    private val sGson: Gson = GsonBuilder()
        .registerTypeHierarchyAdapter(Uri::class.java, UriTypeHierarchyAdapter())
        .registerTypeAdapter(PostData::class.java, PostDataSerializer())
        .registerTypeAdapter(MNAction::class.java, MNActionInstanceCreator())
        .registerTypeAdapter(MNConsumer::class.java, MNConsumerInstanceCreator())
        .registerTypeAdapter(MNBiConsumer::class.java, MNBiConsumerInstanceCreator())
        .registerTypeAdapter(MNTriConsumer::class.java, MNTriConsumerInstanceCreator())
        .registerTypeAdapter(MNQuadConsumer::class.java, MNQuadConsumerInstanceCreator())
        .registerTypeAdapter(FileInfo::class.java, FileInfoInstanceCreator())
        .create()

    /**
     * JSON object keys are strings, so the Long keys are written as text, for example mapOf(5L to
     * "a") becomes {"5":"a"}, and a null map is written as the literal null.
     */
    @JvmStatic
    fun serializeStringMap(tokens: Map<Long, String>?): String {
        return sGson.toJson(tokens)
    }

    @JvmStatic
    fun deserializeStringMap(jsonString: String?): Map<Long, String> {
        // The anonymous TypeToken subclass captures the full generic type, so Gson turns the
        // string keys back into Long. Without it, keys would stay strings.
        val mapType = object : TypeToken<Map<Long, String>?>() {}.type
        // Gson returns null for null input or a JSON null, and the elvis operator turns that into
        // an empty map. Malformed JSON still throws JsonSyntaxException.
        return sGson.fromJson(jsonString, mapType) ?: HashMap()
    }

    /** Returns map without any null keys or values */
    @JvmStatic
    fun deserializeAndSanitizeStringMap(jsonString: String?): Map<Long, String> {
        // Gson fills the map by reflection, so null entries can be present even though the
        // declared types are non-null. The checks below guard against that.
        val map = deserializeStringMap(jsonString)
        // LinkedHashMap keeps the entries in the order they were parsed.
        val cleanedMap: MutableMap<Long, String> = LinkedHashMap()
        for ((key, value) in map) {
            if (key != null) {
                // A JSON null value becomes an empty string instead of dropping the entry, for
                // example {"1":"a","2":null} gives {1="a", 2=""}.
                cleanedMap[key] = value ?: ""
            }
        }
        return cleanedMap
    }

    @JvmStatic
    fun serializeBooleanMap(data: Map<Long, Boolean>?): String {
        return sGson.toJson(data)
    }

    @JvmStatic
    fun deserializeBooleanMap(jsonString: String?): Map<Long, Boolean> {
        // Same TypeToken and null-to-empty handling as deserializeStringMap, with Boolean values.
        val mapType = object : TypeToken<Map<Long, Boolean>?>() {}.type
        return sGson.fromJson(jsonString, mapType) ?: HashMap()
    }

    /**
     * The only generic entry point. Malformed JSON, or JSON whose shape does not fit classType, is
     * logged together with the input and returns null.
     */
    @JvmStatic
    fun <T> deserializeInto(jsonString: String, classType: Class<T>): T? {
        return try {
            sGson.fromJson(jsonString, classType)
        } catch (e: JsonSyntaxException) {
            Timber.d("Failed parsing String '$jsonString' into ${classType.simpleName}")
            null
        }
    }

    @JvmStatic
    fun deserializeErrorMessage(jsonString: String?): ErrorData {
        // This and the following typed deserializers call fromJson directly, so a
        // JsonSyntaxException on bad input reaches the caller. Null input yields null from Gson
        // despite the non-null return type.
        return sGson.fromJson(jsonString, ErrorData::class.java)
    }

    @JvmStatic
    fun deserializePresenceData(jsonString: String?): PresenceData {
        return sGson.fromJson(jsonString, PresenceData::class.java)
    }

    fun deserializeFeedUpdateData(jsonString: String?): FeedUpdateData {
        return sGson.fromJson(jsonString, FeedUpdateData::class.java)
    }

    fun deserializeWelcomeChecklistItemUpdateData(jsonString: String?): WelcomeChecklistItemUpdateData {
        return sGson.fromJson(jsonString, WelcomeChecklistItemUpdateData::class.java)
    }

    fun deserializeRtaCalendarData(jsonString: String?): ReturnToAppCalendarData {
        return sGson.fromJson(jsonString, ReturnToAppCalendarData::class.java)
    }

    fun deserializeLiveSpaceData(jsonString: String?): LiveSpaceData {
        return sGson.fromJson(jsonString, LiveSpaceData::class.java)
    }

    fun deserializeLiveVideoUpdateData(jsonString: String?): LiveVideoUpdateData {
        return sGson.fromJson(jsonString, LiveVideoUpdateData::class.java)
    }

    fun deserializeLiveVideoAttendeeUpdateData(jsonString: String?): LiveVideoAttendeeUpdateData {
        return sGson.fromJson(jsonString, LiveVideoAttendeeUpdateData::class.java)
    }

    fun deserializeVideoThumbnailCapturedData(jsonString: String?): VideoThumbnailCapturedData {
        return sGson.fromJson(jsonString, VideoThumbnailCapturedData::class.java)
    }

    fun deserializeVideoTranscodingFinishedData(jsonString: String?): VideoTranscodingFinishedData {
        return sGson.fromJson(jsonString, VideoTranscodingFinishedData::class.java)
    }

    fun deserializeInviteRequestUpdate(jsonString: String?): InviteRequestUpdateData {
        return sGson.fromJson(jsonString, InviteRequestUpdateData::class.java)
    }

    fun deserializeCourseWorkData(jsonString: String?): NewCourseworkEventData? {
        // This is the only plain typed deserializer that declares a nullable result, so callers
        // must handle a null payload.
        return sGson.fromJson(jsonString, NewCourseworkEventData::class.java)
    }

    fun deserializeQuizUpdateData(jsonString: String?): QuizUpdatedData {
        return sGson.fromJson(jsonString, QuizUpdatedData::class.java)
    }

    @JvmStatic
    fun deserializePrivateChatUpdatedData(jsonString: String?): PrivateChatUpdateData {
        return sGson.fromJson(jsonString, PrivateChatUpdateData::class.java)
    }

    fun deserializeNotificationDataMap(jsonString: String?): NotificationData {
        return sGson.fromJson(jsonString, NotificationData::class.java)
    }

    fun deserializeNotificationUnreadCountMap(jsonString: String?): ChatUnreadCountData {
        return sGson.fromJson(jsonString, ChatUnreadCountData::class.java)
    }

    @JvmStatic
    fun deserializeMessageData(jsonString: String?): ChatMessageData {
        return sGson.fromJson(jsonString, ChatMessageData::class.java)
    }

    @JvmStatic
    fun deserializeMessageRemovedData(jsonString: String?): ChatRemovedData {
        return sGson.fromJson(jsonString, ChatRemovedData::class.java)
    }

    @JvmStatic
    fun deserializeTypingData(jsonString: String?): TypingEventData {
        return sGson.fromJson(jsonString, TypingEventData::class.java)
    }

    @JvmStatic
    fun serializeTypingData(typingData: TypingEventBody): String {
        return sGson.toJson(typingData)
    }

    @JvmStatic
    fun serializeUTMMap(utmMap: FixedSizeHashMap<Long, TrackingModuleBody>?): String {
        return sGson.toJson(utmMap)
    }

    @JvmStatic
    fun deserializeUTMMap(jsonString: String?): FixedSizeHashMap<Long, TrackingModuleBody> {
        // The TypeToken keeps TrackingModuleBody as the value type. Without it, nested objects
        // would come back as generic Gson maps.
        val mapType = object : TypeToken<FixedSizeHashMap<Long, TrackingModuleBody>?>() {}.type
        // A null result becomes a new empty FixedSizeHashMap, matching the empty-map behaviour of
        // the other map helpers.
        return sGson.fromJson(jsonString, mapType) ?: FixedSizeHashMap()
    }

    @JvmStatic
    fun deserializeDraftQuickPost(jsonString: String?): DraftQuickPost? {
        // Uses the fromJsonSafe extension rather than fromJson, the same route as
        // deserializeStickyNavigationDestination.
        return sGson.fromJsonSafe(jsonString, DraftQuickPost::class.java)
    }

    @JvmStatic
    fun serializeDraftQuickPost(draft: DraftQuickPost?): String {
        return sGson.toJson(draft)
    }

    @JvmStatic
    fun serializePhoneContacts(contacts: List<ContactBody?>?): String {
        return sGson.toJson(contacts)
    }

    @JvmStatic
    fun deserializeStickyNavigationDestination(jsonString: String?): StickyNavigationDestination? {
        return sGson.fromJsonSafe(jsonString, StickyNavigationDestination::class.java)
    }

    @JvmStatic
    fun serializeStickyNavigationDestination(destinationData: StickyNavigationDestination): String {
        return sGson.toJson(destinationData)
    }

    @JvmStatic
    fun deserializeVideoSourceData(jsonString: String?): JSVideoSourceData {
        return sGson.fromJson(jsonString, JSVideoSourceData::class.java)
    }

    @JvmStatic
    fun toDebugString(data: Any?): String {
        return try {
            // The same configured Gson is used, so Uri fields print as plain strings.
            sGson.toJson(data)
        } catch (e: Exception) {
            // Any exception from Gson is only logged at debug level, so a debug string is always
            // produced instead of failing the caller.
            Timber.d(e)
            // Fall back to reflection when Gson can't serialize the object
            ToStringBuilder.reflectionToString(data)
        }
    }

    /**
     * Used through registerTypeHierarchyAdapter, so it covers every Uri subclass both when reading
     * and when writing.
     */
    class UriTypeHierarchyAdapter : JsonDeserializer<Uri>, JsonSerializer<Uri> {
        @Throws(JsonParseException::class)
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Uri {
            // Expects the element to be a JSON string holding the Uri text. Uri.parse does not
            // validate that text.
            return Uri.parse(json.asString)
        }

        override fun serialize(src: Uri, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            // Writes the Uri as its toString() text, which deserialize turns back into a Uri with
            // Uri.parse.
            return JsonPrimitive(src.toString())
        }
    }

    /**
     * Serialized with the shared instance, so any registered adapters apply to matching fields of
     * the message.
     */
    fun serializeSiweMessage(siweMessage: SiweMessage): String {
        return sGson.toJson(siweMessage)
    }
}
