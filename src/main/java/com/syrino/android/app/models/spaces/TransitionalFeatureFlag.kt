package com.syrino.android.app.models.spaces

/**
 * Flags for features being rolled out. Like [FeatureFlag], each maps to a server field by
 * fieldName; fallbackValue is the state to assume when that field is absent.
 */
enum class TransitionalFeatureFlag(val fieldName: String, val fallbackValue: Boolean) {
    COLLAPSE_TOC("collapse_toc", false),
    INTERNAL_PAID_PLAN_GATES("internal_paid_plan_gates", false),
    MOBILE_INTRODUCTION_POSTS("mobile_introduction_posts", false),
    NATIVE_VIDEO_CAPTIONS("native_video_captions", false),
    PLANS_HISTORY("plans_history", false),
    REALTIME_COUNT_UPDATES("realtime_count_updates", false),
}
