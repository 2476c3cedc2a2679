/*
 * Holds the display state for one participant's avatar: the person it shows, its image source, an
 * optional mini avatar, an activity counter and how it tracks updates. Setting person copies its
 * id and avatarUrl into their own fields, which can later be changed on their own. createForPerson
 * builds an instance through that setter, so those fields are filled in.
 */
package com.syrino.android.data.models.shared

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.live.models.ParticipantItem

open class Avatar : ParticipantItem
{
    // region PROPERTIES
    var person: PersonThinData = PersonThinData()
        set(value)
        {
            field = value
            // Copied here so id and avatarUrl match the new person; assigning them directly
            // afterwards does not touch person.
            id = value.id
            avatarUrl = value.avatarUrl
        }

    var id = -1L
    var updateTrackingMode: UpdateTrackingMode = UpdateTrackingMode.PRESENCE_ONLY
    var showCloseIcon = false

    var avatarUrl: String = ""
    var avatarResId: Int = -1

    var miniAvatarUrl: String = ""
    var showMiniAvatar: Boolean = false

    var showActivityIndicator: Boolean = false
    var activityIndicatorCount: Int = 0
    // endregion

    // region PUBLIC METHODS
    open val isHost: Boolean get() = person.membership.role == "host"

    // A whitespace-only URL counts as no URL.
    val hasAvatarUrl: Boolean get() = !avatarUrl.isBlank()

    val hasMiniAvatarUrl: Boolean get() = miniAvatarUrl.isNotBlank()

    // Negative counts are treated as zero too.
    fun isActivityIndicatorZero() = activityIndicatorCount <= 0

    fun resetIndicatorCount() { activityIndicatorCount = 0 }

    fun updateAndShowMiniAvatar(url: String)
    {
        miniAvatarUrl = url
        showMiniAvatar = true
    }

    fun clearMiniAvatar()
    {
        miniAvatarUrl = ""
        showMiniAvatar = false
    }

    // From Java this also gives a no-argument overload that sets the count to 0.
    @JvmOverloads
    fun updateAndShowActivityIndicator(count: Int = 0)
    {
        activityIndicatorCount = count
        showActivityIndicator = true
    }

    // True for PRESENCE_ONLY and ALL_STATUS; only NONE turns tracking off.
    fun getTrackForUpdates() = this.updateTrackingMode != UpdateTrackingMode.NONE
    // endregion

    // region INNER CLASSES
    enum class UpdateTrackingMode
    {
        NONE, PRESENCE_ONLY, ALL_STATUS
    }
    // endregion

    companion object
    {
        @JvmStatic
        @JvmOverloads
        fun createForPerson(person: PersonThinData, trackingMode: UpdateTrackingMode = UpdateTrackingMode.PRESENCE_ONLY, showCloseIcon: Boolean = false): Avatar
        {
            val avatar = Avatar()
            avatar.person = person
            avatar.updateTrackingMode = trackingMode
            avatar.showCloseIcon = showCloseIcon
            return avatar
        }
    }
}
