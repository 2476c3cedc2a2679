/*
 * Gson model of an introduction post, which can be built straight from a PostData.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The post a member introduced themselves with.
 */
class IntroductionData : JsonData()
{
    @SerializedName("id")   @JvmField var id: Long = DEFAULT_LONG
    @SerializedName("text") @JvmField var text: String = DEFAULT_STRING

    /**
     * These properties mirror the methods and are renamed on the JVM so that their getters do not
     * clash with isEmpty() and isNotEmpty().
     */
    val isEmpty: Boolean
        @JvmName("isEmptyValue") get() = isEmpty()

    val isNotEmpty: Boolean
        @JvmName("isNotEmptyValue") get() = isNotEmpty()

    override fun isEmpty(): Boolean = id == DEFAULT_LONG

    companion object
    {
        @JvmStatic
        fun fromPost(post: PostData): IntroductionData = IntroductionData().apply {
            id = post.id
            text = post.text
        }
    }
}
