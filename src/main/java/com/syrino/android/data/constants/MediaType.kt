/*
 * Integer codes for attachment types, plus builders for the alert texts shown when a new
 * attachment would replace an existing one. The title comes from a single type, while the subtitle
 * fills a template with the new type's article and label and a label for the existing type, which
 * getExistingMediaTypeText supplies. All text is returned as MNString values built from string
 * resources.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

@IntDef(
    MediaType.LINK,
    MediaType.VIDEO_LINK,
    MediaType.IMAGE,
    MediaType.FILE,
    MediaType.ANY
)
@Retention(AnnotationRetention.SOURCE)
annotation class MediaType() {
    companion object {
        const val LINK = 0
        const val VIDEO_LINK = 1
        const val IMAGE = 2
        const val FILE = 3
        const val ANY = 4

        /**
         * FILE, ANY and any unknown code share the remove-file title.
         */
        fun getAlertTitleFromMediaType(@MediaType mediaType: Int): MNString {
            val titleStringRes = when (mediaType) {
                LINK -> R.string.alert_composer_remove_link_title
                VIDEO_LINK -> R.string.alert_composer_remove_video_title
                IMAGE -> R.string.alert_composer_remove_image_title
                else -> R.string.alert_composer_remove_file_title
            }

            return MNString.fromStringRes(titleStringRes)
        }

        /**
         * Each branch picks an article resource and a type label; only IMAGE uses article_an, and
         * every other type uses article_a. Example: a new LINK while an image exists passes
         * article_a, the link label and the image label to the template.
         */
        fun getAlertSubTitleFromMediaType(
            @MediaType newMediaType: Int,
            existingMediaTypeText: MNString
        ): MNString = when (newMediaType) {
            LINK -> buildRemoveAttachmentMessage(
                MNString.fromStringRes(R.string.article_a),
                MNString.fromStringRes(R.string.alert_composer_link_media_type),
                existingMediaTypeText
            )
            VIDEO_LINK -> buildRemoveAttachmentMessage(
                MNString.fromStringRes(R.string.article_a),
                MNString.fromStringRes(R.string.alert_composer_video_media_type),
                existingMediaTypeText
            )
            IMAGE -> buildRemoveAttachmentMessage(
                MNString.fromStringRes(R.string.article_an),
                MNString.fromStringRes(R.string.alert_composer_image_media_type),
                existingMediaTypeText
            )
            else -> buildRemoveAttachmentMessage(
                MNString.fromStringRes(R.string.article_a),
                MNString.fromStringRes(R.string.alert_composer_file_media_type),
                existingMediaTypeText
            )
        }

        /**
         * Passes three arguments in a fixed order, article, new type label and existing type
         * label, so the template's placeholders must expect that order.
         */
        private fun buildRemoveAttachmentMessage(
            article: MNString,
            newMediaTypeText: MNString,
            existingMediaTypeText: MNString
        ): MNString = MNString.fromStringRes(
            R.string.alert_composer_remove_attachment,
            article,
            newMediaTypeText,
            existingMediaTypeText
        )

        /**
         * Returns the bare type label that suits the existingMediaTypeText parameter above,
         * reusing the same label resources as the subtitle; FILE, ANY and unknown codes all read
         * as file.
         */
        fun getExistingMediaTypeText(@MediaType existingMediaType: Int): MNString =
            when (existingMediaType) {
                LINK -> MNString.fromStringRes(R.string.alert_composer_link_media_type)
                VIDEO_LINK -> MNString.fromStringRes(R.string.alert_composer_video_media_type)
                IMAGE -> MNString.fromStringRes(R.string.alert_composer_image_media_type)
                else -> MNString.fromStringRes(R.string.alert_composer_file_media_type)
            }
    }
}
