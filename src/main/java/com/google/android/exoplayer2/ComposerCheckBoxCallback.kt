/*
 * One class stands in for four callback roles: a checkbox responder, a jsoup node visitor, a
 * player listener event and a Tasks continuation. Each method casts the constructor's target to
 * the type that role needs, and kind is read only by accept. In accept, kind 2 writes the inverse
 * of the checkbox state into the composer's draft poll, while every other kind writes it into the
 * live broadcast setup's camera mirroring. head passes each visited node to a Consumer, invoke
 * reports the state's player error, and then returns the result of the captured task.
 */
package com.google.android.exoplayer2

import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel
import com.syrino.android.ui.components.CheckBoxModel
import java.util.function.Consumer
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor

class ComposerCheckBoxCallback(val target: Any?, val kind: Int):
  ListenerSet.Event<Any?>, Continuation<Any?, Any?>, MNResponder<Any?, Any?>, NodeVisitor {
  override fun accept(state: Any?): Any? {
    // kind selects which captured callback this instance stands for
    when (kind) {
      2 -> {
        val target = target as ComposerComponent
        val state = state as CheckBoxModel
        val draftPost: DraftPost<*>? = (target.getModel() as ComposerComponentModel).getDraftPost()
        // A draft that is not a DraftPoll makes the as? cast give null, so nothing is set and
        // accept still returns true.
        val dp = draftPost as? DraftPoll
        // The flag is inverted, so a checked box makes the answers not public.
        dp?.setAreAnswersPublic(!state.isChecked)
        return true
      }
      else -> {
        val target = target as LiveBroadcastMediaSetupModel
        val state = state as CheckBoxModel
        target.setCameraMirrored(!state.isChecked)
        return true
      }
    }
  }

  override fun head(node: Node, depth: Int) {
    val target = target as Consumer<Node>
    target.accept(node)
  }

  override fun invoke(listener: Any?) {
    val audioFocusManager = target as SimpleBasePlayer.State
    (listener as Player.Listener).onPlayerError(
      Util.castNonNull(audioFocusManager.playerError)
    )
  }

  override fun then(task: Task<Any?>): Any? {
    return (target as Task<*>).getResult() as FirebaseRemoteConfigInfo
  }
}
