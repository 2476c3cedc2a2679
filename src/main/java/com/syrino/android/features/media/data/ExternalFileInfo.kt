/*
 * Describes a file known only by a remote source URL, with an optional MIME type and input type;
 * it counts as empty whenever that URL is blank.
 */
package com.syrino.android.features.media.data

import com.syrino.android.extensions.empty
import timber.log.Timber

class ExternalFileInfo : FileInfo
{
    override var mimeType: String? = null
    var sourceUrl: String = String.empty()
    var inputType: String? = null

    // Whitespace-only URLs count as empty too, so a sourceUrl that is set but blank still reads as
    // no file.
    override val isEmpty: Boolean get() = sourceUrl.isBlank()

    companion object
    {
        fun create(mimeType: String?, sourceUrl: String, inputType: String? = null) : ExternalFileInfo
        {
            return ExternalFileInfo().apply {
                this.mimeType = mimeType
                this.sourceUrl = sourceUrl
                this.inputType = inputType
                Timber.d("Creating ExternalFileInfo for '$sourceUrl'")
            }
        }
    }

    override fun toString() : String
    {
        return """ExternalFileInfo{ 
            mimeType=$mimeType,
            sourceUrl=$sourceUrl,
            inputType=$inputType,'}""".trimIndent()
    }
}
