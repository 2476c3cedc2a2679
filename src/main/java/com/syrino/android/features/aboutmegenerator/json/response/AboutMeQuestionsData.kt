/*
 * Response with a prompt version and a questions map; a blank version or an empty map makes
 * isEmpty return true.
 */
package com.syrino.android.features.aboutmegenerator.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

data class AboutMeQuestionsData(
    @SerializedName("prompt_version")
    var promptVersion: String = String.empty(),

    @SerializedName("questions")
    var questions: HashMap<String, String> = hashMapOf()
) : JsonData() {

    override fun isEmpty(): Boolean {
        return promptVersion.isBlank() || questions.isEmpty()
    }
}
