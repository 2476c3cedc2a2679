/*
 * Wraps a single post id, sent under the key id.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

class SavedPostBody(
    @SerializedName("id")
    val id: Long)
