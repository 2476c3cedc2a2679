/*
 * One class combines a three-branch responder, a jsoup node visitor and a player listener event,
 * all over a single target. In accept, kind 1 filters a media device label, kind 2 runs the
 * ready-to-go fragment's dismiss action, and any other kind passes a pagination result to a
 * consumer. All three branches return a value without keeping state. head appends the raw content
 * of data, comment and CDATA nodes to a shared StringBuilder. The builder collects text across a
 * whole traversal, so it must not be reused between trees unless it is cleared first. invoke
 * forwards the state's player error to onPlayerErrorChanged.
 */
package com.google.android.exoplayer2

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.google.android.exoplayer2.util.ListenerSet
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.extensions.empty
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import org.jsoup.nodes.CDataNode
import org.jsoup.nodes.Comment
import org.jsoup.nodes.DataNode
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor

class NodeTextCollector(val target: Any?, val kind: Int):
  ListenerSet.Event<Any?>, MNResponder<Any?, Any?>, NodeVisitor {
  override fun accept(value: Any?): Any? {
    // kind selects which captured callback this instance stands for
    when (kind) {
      1 -> {
        val target = target as LiveBroadcastMediaSetupComposite
        val device = value as MediaDevice
        // keep only letters and spaces of the device label
        return Regex("[^A-Za-z ]").replace(device.label, String.empty())
      }
      2 -> {
        val target = target as ReadyToGoFragment
        val model = value as IconGutterModel?
        (target.dismissAction.value as MNAction).run()
        return true
      }
      else -> {
        val target = target as MNConsumer<PaginationResult?>
        val pagination = value as PaginationResult?
        target.accept(pagination)
        return true
      }
    }
  }

  override fun head(node: Node, depth: Int) {
    val builder = target as StringBuilder
    // Every other node type appends nothing. CDataNode extends TextNode, not DataNode, so it needs
    // its own branch.
    if (node is DataNode) {
      builder.append(node.getWholeData())
    } else if (node is Comment) {
      builder.append(node.getData())
    } else if (node is CDataNode) {
      builder.append(node.getWholeText())
    }
  }

  override fun invoke(listener: Any?) {
    val state = target as SimpleBasePlayer.State
    (listener as Player.Listener).onPlayerErrorChanged(
      state.playerError
    )
  }
}
