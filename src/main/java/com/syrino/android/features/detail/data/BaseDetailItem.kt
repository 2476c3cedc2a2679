package com.syrino.android.features.detail.data

/**
 * One row of the post detail list: the post content, a comment, a comment pager or a reply box.
 */
interface BaseDetailItem
