/*
 * Gson-mapped model of an ambassador level, which counts as empty while its id still holds the
 * default.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * One level of a network's ambassador program.
 */
class AmbassadorLevelData : JsonData()
{
    @SerializedName("id")               @JvmField var id: Long = DEFAULT_LONG
    @SerializedName("name")             @JvmField var name: String = DEFAULT_STRING
    @SerializedName("minimum_referral") @JvmField var minimumReferral: Int = 0
    /**
     * Unlike the other strings this one is nullable, and it stays null when the field is absent.
     */
    @SerializedName("reward")           @JvmField var reward: String? = null
    @SerializedName("background_color") @JvmField var backgroundColor: String = DEFAULT_STRING
    @SerializedName("header_image_url") @JvmField var headerImageUrl: String = DEFAULT_STRING
    @SerializedName("image_url")        @JvmField var imageUrl: String = DEFAULT_STRING
    @SerializedName("medal_image_url")  @JvmField var medalImageUrl: String = DEFAULT_STRING

    /**
     * Property form of isEmpty(), renamed on the JVM to isEmptyValue so that its getter does not
     * clash with the isEmpty() method.
     */
    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()

    override fun isEmpty(): Boolean = id == DEFAULT_LONG
}
