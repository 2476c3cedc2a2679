/*
 * Attachment with no content, used as the default value of attachment models.
 */
package com.syrino.android.features.media.attachments

class EmptyAttachment : BaseAttachment()
