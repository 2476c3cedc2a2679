/*
 * Holds a prompt card parsed by Gson, plus timing that exists only on the client. Label and color
 * strings become MNString and MNColor on every read, and an empty color string yields
 * MNColor.EMPTY instead of being parsed. Impression timing needs calls in order:
 * setStartImpressionTime records a start and clears the old end, then setEndImpression stamps the
 * end. Only once both are set does getImpressionDelta return a nonzero span.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.time.TimeKeeper
import kotlin.jvm.JvmField

/**
 * A prompt card of the feed (profile builder item, discovery group, suggested members, ad). It
 * also keeps, on the client only, when its on-screen impression started and ended.
 */
class PromptData : JsonData()
{
    @SerializedName("id")                 @JvmField var id: String = DEFAULT_STRING
    @SerializedName("type")               @JvmField var type: String = DEFAULT_STRING
    @SerializedName("item")               @JvmField var item: String = DEFAULT_STRING
    @SerializedName("size")               @JvmField var size: String = DEFAULT_STRING
    @SerializedName("title")              @JvmField var title: String = DEFAULT_STRING
    @SerializedName("text")               @JvmField var text: String = DEFAULT_STRING
    @SerializedName("label")              @JvmField var labelText: String = DEFAULT_STRING
    @SerializedName("more_link")          @JvmField var moreLink: String = DEFAULT_STRING
    @SerializedName("link")               @JvmField var link: String = DEFAULT_STRING
    @SerializedName("title_color")        @JvmField var titleColorString: String = DEFAULT_STRING
    @SerializedName("text_color")         @JvmField var textColorString: String = DEFAULT_STRING
    @SerializedName("item_type_text")     @JvmField var itemTypeTextString: String = DEFAULT_STRING
    @SerializedName("invite_title")       @JvmField var inviteTitle: String = DEFAULT_STRING
    @SerializedName("invite_description") @JvmField var inviteDescription: String = DEFAULT_STRING
    @SerializedName("advertisement_id")   @JvmField var advertisementId: String = DEFAULT_STRING
    @SerializedName("is_completed")       @JvmField var isCompleted: Boolean = false
    @SerializedName("items")              @JvmField var items: List<SearchResultData> = emptyList()

    @Transient private var startImpressionTime = DEFAULT_LONG
    @Transient private var endImpressionTime = DEFAULT_LONG

    val label: MNString
        get() = MNString.fromString(labelText)

    /**
     * Delegates to getTitleColor(); the JVM name avoids clashing with that method, which has the
     * same getter signature.
     */
    val titleColor: MNColor
        @JvmName("titleColorValue") get() = getTitleColor()

    val textColor: MNColor
        get() = if (textColorString.isEmpty()) MNColor.EMPTY else MNColor.fromString(textColorString)

    /**
     * Delegates to getItemTypeText(); the JVM name avoids a clash with that method's signature.
     */
    val itemTypeText: String
        @JvmName("itemTypeTextValue") get() = getItemTypeText()

    /**
     * Property form of isEmpty(); renamed on the JVM so it does not clash with the method.
     */
    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()

    override fun isEmpty(): Boolean = id.isEmpty()

    /**
     * Exact, case-sensitive match on "large"; any other size, including an empty one, is not
     * large.
     */
    fun isLargeSize(): Boolean = size == "large"

    /**
     * True when type equals one of the given strings; called with no arguments it returns false.
     */
    fun isAnyType(vararg types: String): Boolean = types.contains(type)

    /**
     * Falls back to labelText only when title is empty, not when it is merely blank.
     */
    fun getTitleWithFallback(): MNString = MNString.fromString(title.ifEmpty { labelText })

    fun getTitleColor(): MNColor = if (titleColorString.isEmpty()) MNColor.EMPTY else MNColor.fromString(titleColorString)

    /**
     * Example: itemTypeTextString empty and item "group" returns "group"; a non-empty
     * itemTypeTextString always wins.
     */
    fun getItemTypeText(): String = itemTypeTextString.ifEmpty { item }

    fun setStartImpressionTime(time: Long)
    {
        startImpressionTime = time
        // Clearing the end means a new start is never paired with an older end, so the delta stays
        // 0 until setEndImpression runs again.
        endImpressionTime = DEFAULT_LONG
    }

    fun setEndImpression()
    {
        // The end comes from TimeKeeper's server clock; the start passed to setStartImpressionTime
        // should use the same clock, since the delta subtracts one from the other.
        endImpressionTime = TimeKeeper.getInstance().serverTimeMillis
    }

    /**
     * Milliseconds between the start and the end of the last impression; 0 while none finished.
     */
    fun getImpressionDelta(): Long =
        if (startImpressionTime == DEFAULT_LONG || endImpressionTime == DEFAULT_LONG) 0L
        else endImpressionTime - startImpressionTime
}
