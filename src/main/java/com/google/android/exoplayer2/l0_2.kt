/*
 * Bundles two callbacks behind one object that holds an untyped target. As a ListenerSet event it
 * forwards player state to a Player.Listener, and as a three-argument responder it handles an
 * editor action for a profile model. The kind field steers only the player branch, and accept
 * always casts target to ExternalAccountManagementFragmentModel, whatever kind holds.
 */
package com.google.android.exoplayer2

import android.view.KeyEvent
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.ListenerSet
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel

class l0_2(val target: Any, val kind: Int) : ListenerSet.Event<Player.Listener>,
  MNTriResponder<EditModel, Int, KeyEvent, Boolean> {
  override fun invoke(listener: Player.Listener) {
    // When kind is 0, target must be TrackSelectionParameters, and for any other value it must be
    // a SimpleBasePlayer.State. A target of the wrong type throws ClassCastException.
    when (kind) {
      0 -> listener.onTrackSelectionParametersChanged(target as TrackSelectionParameters)
      else -> {
        val state = target as SimpleBasePlayer.State
        listener.onDeviceVolumeChanged(state.deviceVolume, state.isDeviceMuted)
      }
    }
  }

  override fun accept(model: EditModel?, actionId: Int?, event: KeyEvent?): Boolean {
    val it: ExternalAccountManagementFragmentModel = this.target as ExternalAccountManagementFragmentModel
    return when (actionId) {
      // Only action id 6 saves the profile and reports the event as consumed. Any other id,
      // including null, returns false so default handling can continue, and the model and key
      // event are ignored.
      6 -> {
        it.saveProfile()
        true
      }
      else -> false
    }
  }

}
