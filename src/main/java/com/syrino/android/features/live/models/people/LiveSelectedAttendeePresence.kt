/*
 * Tracks selected live attendee avatars. It counts as full once the selected count reaches
 * remainingInvites.
 */
package com.syrino.android.features.live.models.people

import com.syrino.android.data.models.people.SelectedMemberPresence
import com.syrino.android.features.live.models.LiveAttendeeAvatar

class LiveSelectedAttendeePresence(
    private val remainingInvites: Int
) : SelectedMemberPresence<LiveAttendeeAvatar>() {
    override fun isFull(): Boolean {
        return count >= remainingInvites
    }

    override fun remove(id: Long): Boolean {
        // Removes every entry with this id and returns true if any was removed.
        return memberList.removeAll { it.id == id }
    }
}
