/*
 * Gson reads a network space's JSON into these fields, on top of those OwnableSpaceData declares.
 * Keys the JSON lacks keep the initial values below, so each boolean starts from a fixed default
 * and each id starts from DEFAULT_LONG.
 */
package com.syrino.android.features.midetec.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.features.course.constants.TableOfContentsDisplayType
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior

/**
 * A space of a network (a "flex space") with the user's relation to it.
 */
class FlexSpaceData : OwnableSpaceData()
{
    /**
     * DEFAULT_LONG here means the JSON carried no collection_id for the space.
     */
    @JvmField @SerializedName("collection_id") var collectionId: Long = DEFAULT_LONG
    @JvmField @SerializedName("position") var position: Int = DEFAULT_INT
    @JvmField @SerializedName("is_member") var isMember: Boolean = false
    @JvmField @SerializedName("is_host") var isHost: Boolean = false
    @JvmField @SerializedName("is_moderator") var isModerator: Boolean = false
    /**
     * Notifications default to on and the membership flags default to off, so a response without
     * these keys reads as a non-member with notifications on.
     */
    @JvmField @SerializedName("receive_notification") var receiveNotification: Boolean = true
    @JvmField @SerializedName("has_pending_invite") var hasPendingInvite: Boolean = false
    @JvmField @SerializedName("has_pending_invite_request") var hasPendingInviteRequest: Boolean = false
    @JvmField @SerializedName("course_overview_id") var courseOverviewId: Long = DEFAULT_LONG
    @JvmField @SerializedName("is_content_preview_enabled") var isContentPreviewEnabled: Boolean = false
    /**
     * Both course views default to shown when their keys are missing.
     */
    @JvmField @SerializedName("show_course_progress") var showCourseProgress: Boolean = true
    @JvmField @SerializedName("show_course_overview") var showCourseOverview: Boolean = true
    @JvmField @SerializedName("video_completion_trigger_percent") var videoCompletionTriggerPercent: Int = DEFAULT_INT
    /**
     * These two stay null unless the JSON holds a value that Gson can map onto the enum.
     */
    @JvmField @SerializedName("table_of_contents_display_style") var tableOfContentsDisplayStyle: TableOfContentsDisplayType? = null
    @JvmField @SerializedName("table_of_contents_expand_behavior") var tableOfContentsExpandBehavior: TableOfContentsExpandBehavior? = null
    /**
     * Each silo starts as a fresh SiloData, so these fields hold an object even when the JSON
     * omits them.
     */
    @JvmField @SerializedName("course_content_silo") var courseContentSilo: SiloData = SiloData()
    @JvmField @SerializedName("section_silo") var sectionSilo: SiloData = SiloData()
    @JvmField @SerializedName("lesson_silo") var lessonSilo: SiloData = SiloData()
    @JvmField @SerializedName("quiz_silo") var quizSilo: SiloData = SiloData()
}
