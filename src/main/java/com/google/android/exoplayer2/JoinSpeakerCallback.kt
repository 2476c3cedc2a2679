/*
 * One class serves as an icon-gutter responder, a Retrofit converter wrapper and a player listener
 * event, and each method casts the shared target for its own use. accept runs the fragment's
 * dismiss action and returns false whatever model is passed in. convert wraps another converter.
 * invoke with kind 0 reports new media metadata, and any other kind sends the state's
 * play-when-ready flag and playback state to onPlayerStateChanged.
 */
package com.google.android.exoplayer2

import com.google.android.exoplayer2.util.ListenerSet
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.live.views.fragments.JoinAsSpeakerFragment
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import okhttp3.ResponseBody
import retrofit2.Converter

class JoinSpeakerCallback(val target: Any?, val kind: Int):
  ListenerSet.Event<Any?>, Converter<Any?, Any?>, MNResponder<Any?, Any?> {
  override fun accept(value: Any?): Any? {
    val target = target as JoinAsSpeakerFragment
    val model = value as IconGutterModel?
    (target.dismissArg.value as MNAction).run()
    return false
  }

  override fun convert(responseBody: Any?): Any? {
    val delegate = target as Converter<Any?, Any?>
    val value = responseBody as ResponseBody
    // an empty body converts to null instead of reaching the delegate
    return if (value.contentLength() == 0L) {
      null
    } else {
      delegate.convert(value)
    }
  }

  override fun invoke(listener: Any?) {
    // kind selects which listener event this instance dispatches
    when (kind) {
      0 -> {
        val target = target as MediaMetadata
        val mediaItem = listener as Player.Listener
        mediaItem.onMediaMetadataChanged(target)
      }
      else -> {
        val target = target as SimpleBasePlayer.State
        (listener as Player.Listener).onPlayerStateChanged(target.playWhenReady, target.playbackState)
      }
    }
  }
}
