/*
 * One object carries four callbacks, and each casts client for its own use. A one-argument
 * responder forwards a pagination result to another responder. A listener event is chosen by kind.
 * A continuation turns a messaging registration Bundle into a token. A three-argument
 * editor-action responder serves the external sign-in form. invoke with kind 0 sends the state's
 * cues twice, once as the cue list and once as the cue group, and any other kind reports
 * onSeekProcessed to an AnalyticsListener.
 */
package com.google.android.exoplayer2

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.ui.components.recycler.PaginationResult
import app.features.ready.MessengerClient
import java.io.IOException

class MessagingRegistrationCallback(val client: Any?, val kind: Int):
  ListenerSet.Event<Any?>, Continuation<Any?, Any?>, MNTriResponder<Any?, Any?, Any?, Any?>, MNResponder<Any?, Any?> {
  override fun accept(editText: Any?): Any? {
    val ACTION_SHUTDOWN = client as MNResponder<PaginationResult?, Boolean>
    val time = editText as PaginationResult?
    return ACTION_SHUTDOWN.accept(time)
  }

  override fun invoke(listener: Any?) {
    // kind selects which listener event this instance dispatches
    when (kind) {
      0 -> {
        val trackSelectionParameters = client as SimpleBasePlayer.State
        val command = listener as Player.Listener
        command.onCues(trackSelectionParameters.currentCues.cues)
        command.onCues(trackSelectionParameters.currentCues)
      }
      else -> {
        val time = client as AnalyticsListener.EventTime
        (listener as AnalyticsListener).onSeekProcessed(time)
      }
    }
  }

  override fun then(task: Task<Any?>): String {
    val messagingRegistrationCallback = client as MessengerClient
    // getResult rethrows an IOException the task failed with, and a null bundle becomes
    // SERVICE_NOT_AVAILABLE.
    val token = task.getResult(IOException::class.java) as Bundle? ?: throw IOException("SERVICE_NOT_AVAILABLE")
    // Keys are checked in a fixed order: registration_id, then unregistered, then error. The first
    // one present decides the outcome.
    val stringExtra = token.getString("registration_id")
    if (stringExtra != null) {
      return stringExtra
    }
    val intent = token.getString("unregistered")
    if (intent != null) {
      return intent
    }
    val status = token.getString("error")
    // The error value RST maps to INSTANCE_ID_RESET, and any other error text becomes the
    // exception message as it stands.
    if ("RST" == status) {
      throw IOException("INSTANCE_ID_RESET")
    }
    if (status != null) {
      throw IOException(status)
    }
    // A bundle with none of the three keys is logged with a stack trace and treated as service
    // unavailable.
    Log.w("FirebaseMessaging", "Unexpected response: $token", Throwable())
    throw IOException("SERVICE_NOT_AVAILABLE")
  }

  override fun accept(editText: Any?, actionId: Any?, event: Any?): Any? {
    val i = client as ExternalSignInFragmentModel
    val model = editText as EditModel?
    val integer = actionId as Int?
    val keyEvent = event as KeyEvent?
    // action id 5 moves on from this field
    if (integer != null && integer == 5) {
      i.updateSignInButtonState()
      i.passwordModel.requestFocus()
      return true
    }
    // A null or different action id returns false and leaves the form untouched.
    return false
  }
}
