/*
 * Runs the injected action each time a "confirmed" realtime event arrives while the application is
 * ready. The event's JSON is ignored entirely.
 */
package com.syrino.android.app.realtime.events

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.realtime.RealtimeEvent

class InstallationEvent(private val handler: MNAction) : RealtimeEvent() {

  override fun getEvents(): Array<String> {
    return arrayOf(PARAM_INSTALL_CONFIRMED)
  }

  override fun parseAndProcess(eventName: String, json: String) {
    if (!isApplicationReady()) return

    MNCallback.safeInvoke(handler)
  }

  private companion object {
    const val PARAM_INSTALL_CONFIRMED = "confirmed"
  }
}
