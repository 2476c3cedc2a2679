/*
 * Request body for an enhancement call, serialized by Gson under the keys enhancement_type and
 * text; both default to empty.
 */
package com.syrino.android.features.textenhancement.json.request

import com.google.gson.annotations.SerializedName
import com.syrino.android.extensions.empty

data class TextEnhancementRequestBody (
        @SerializedName("enhancement_type")
        var enhancementType: String = String.empty(),

        @SerializedName("text")
        var text: String = String.empty())
