package com.syrino.android.ui.components

import androidx.annotation.ColorRes

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.models.generic.LegacyEmptyIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Full names and side scroll arrows are mutually exclusive: setting either to true forces the
 * other to false.
 */
class AvatarBarModel : BaseComponentModel<AvatarBarModel>() {
    /**
     * If set to true, shows the person's full name (both first and last) under their avatar.
     */
    var showFullName = false
        set(value) {
            // If showFullName is true, disable scroll arrows
            if (value) showSideScrollArrows = false

            // The other flag is cleared before this one is stored, so the two setters never both
            // end up true.
            field = value
        }

    /**
     * If set to true, shows arrows on the side of this list that can be used to scroll it.
     * Turning this on turns off showFullName.
     */
    var showSideScrollArrows = false
        set(value) {
            // If showSideScrollArrows is true, disable showing full names
            if (value) showFullName = false

            field = value
        }

    var showSeeMore = false

    @ColorRes var backgroundColorRes = R.color.black_alpha0
    @ColorRes var fullNameColorRes = ifDarkLight(R.color.grey_7, R.color.placeholder)
    var avatarIndicatorMode = Avatar.UpdateTrackingMode.PRESENCE_ONLY
    /**
     * Defaults to an empty source, so the bar shows no avatars until one is assigned.
     */
    var dataSource: LegacyIndexablePageableModel<out Avatar> = LegacyEmptyIndexablePageableModel<Avatar>()

    var onAvatarClickListener: MNBiConsumer<AvatarBarModel, Avatar>? = null
    var onSeeMoreClickListener: MNConsumer<AvatarBarModel>? = null

    fun signalAvatarClick(avatar: Avatar) {
        // Listeners are optional; a click with no listener set is passed to safeInvoke with null.
        MNCallback.safeInvoke(onAvatarClickListener, this, avatar)
    }

    fun signalSeeMoreClick() {
        MNCallback.safeInvoke(onSeeMoreClickListener, this)
    }
}
