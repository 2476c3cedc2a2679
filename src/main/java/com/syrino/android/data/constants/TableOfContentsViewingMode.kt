/*
 * Source-retained int constants for how a course's table of contents is shown, with predicates
 * that test either one mode or a family of modes.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

/**
 * Members see the course in FULL (table of contents) or PARTIAL (about page); non-members see the
 * PREVIEW variants.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    TableOfContentsViewingMode.FULL,
    TableOfContentsViewingMode.PARTIAL,
    TableOfContentsViewingMode.PARTIAL_PREVIEW,
    TableOfContentsViewingMode.FULL_PREVIEW
)
annotation class TableOfContentsViewingMode
{
    companion object
    {
        const val FULL            = 0
        const val PARTIAL         = 1
        const val PARTIAL_PREVIEW = 10
        const val FULL_PREVIEW    = 20

        fun isFull(@TableOfContentsViewingMode mode: Int): Boolean = mode == FULL

        fun isPartial(@TableOfContentsViewingMode mode: Int): Boolean = mode == PARTIAL

        fun isPartialPreview(@TableOfContentsViewingMode mode: Int): Boolean = mode == PARTIAL_PREVIEW

        // Groups the two partial modes: PARTIAL (1) and PARTIAL_PREVIEW (10) give true, while FULL
        // and FULL_PREVIEW give false.
        fun isAnyPartial(@TableOfContentsViewingMode mode: Int): Boolean = mode == PARTIAL || mode == PARTIAL_PREVIEW

        // True only for the two preview modes, so a caller can pick out the non-member views
        // whether they are full or partial.
        fun isAnyPreview(@TableOfContentsViewingMode mode: Int): Boolean = mode == PARTIAL_PREVIEW || mode == FULL_PREVIEW
    }
}
