/*
 * Pushes presence changes from a channel's users into Presence. Each user's info JSON is parsed,
 * marked online or offline, and applied. initialize treats every user of the initial set as
 * online.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.realtime.Presence
import com.syrino.android.presenters.utils.JsonConverter
import com.pusher.client.channel.User

class PresenceEvent(val channelName: String = "") {

  fun initialize(users: Set<User>) {
    val iterator = users.iterator()
    while (iterator.hasNext()) {
      parseAndProcess(true, iterator.next())
    }
  }

  fun parseAndProcess(isOnline: Boolean, user: User) {
    val data = JsonConverter.deserializePresenceData(user.info)
    data.isOnline = isOnline
    Presence.updateFromRealtime(data)
  }
}
