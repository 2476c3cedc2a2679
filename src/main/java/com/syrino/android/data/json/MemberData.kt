package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Full member profile: the thin person fields plus counts and the introduction, all starting at 0
 * or an empty object.
 */
open class MemberData : MemberThinData()
{
    @SerializedName("ambassador_level_id")
    @JvmField
    var ambassadorLevelId = 0L

    @SerializedName("follower_count")
    @JvmField
    var followersCount = 0

    @SerializedName("following_count")
    @JvmField
    var followingCount = 0

    @SerializedName("introduction")
    @JvmField
    var introduction = IntroductionData()

    @SerializedName("is_invite_placeholder")
    @JvmField
    var isInvitePlaceholder = false

    /**
     * Percent of the space's course the member has completed; -1 when the space has no course
     * progress to report.
     */
    @SerializedName("course_progress")
    @JvmField
    var courseProgress = -1

    /** The member's connected clients; a member with any shows as online. */
    @SerializedName("clients")
    @JvmField
    var clients: List<Any> = ArrayList()

}
