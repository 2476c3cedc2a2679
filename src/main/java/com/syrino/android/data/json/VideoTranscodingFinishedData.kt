package com.syrino.android.data.json

/**
 * Realtime notice that an uploaded video finished transcoding; it carries the same fields as the
 * thumbnail notice.
 */
class VideoTranscodingFinishedData : VideoThumbnailCapturedData()
