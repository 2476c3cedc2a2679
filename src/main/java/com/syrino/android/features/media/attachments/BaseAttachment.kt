/*
 * Base type for attachments, carrying a mutable asset status that starts as "empty".
 */
package com.syrino.android.features.media.attachments

abstract class BaseAttachment
{
    var assetStatus: String = "empty"
}
