/*
 * Holds creator category strings from JSON; with none sent, the default empty list makes it empty.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class OnboardingData : JsonData()
{
    @SerializedName("creator_categories") @JvmField var creatorCategories: List<String> = emptyList()

    override fun isEmpty(): Boolean = creatorCategories.isEmpty()
}
