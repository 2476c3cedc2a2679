/*
 * A Runnable that runs one of three deferred actions chosen by kind. It reports a DRM session
 * release for a media period, reports DRM keys removed, or calls wobbleItem on a feed fragment's
 * title component. In each branch target and payload are cast to the types that branch expects, so
 * whoever builds it must pair kind with matching objects.
 */
package com.google.android.exoplayer2

import android.util.Pair
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaSource
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment

class l1_2(val kind: Int, val target: Any, val payload: Any) : Runnable {
  override fun run() {
    when (kind) {
      0 -> {
        val listener = target as MediaSourceList.a_2
        // The payload is an android.util.Pair of window index and media period id. Both elements
        // are cast, so a pair holding other types fails at run time.
        val pair = payload as Pair<*, *>
        listener.`this$0`.h.onDrmSessionReleased(pair.first as Int, pair.second as MediaSource.MediaPeriodId)
      }
      1 -> {
        val dispatcher = target as DrmSessionEventListener.EventDispatcher
        (payload as DrmSessionEventListener).onDrmKeysRemoved(dispatcher.windowIndex, dispatcher.mediaPeriodId)
      }
      else -> {
        val fragment = target as BaseSpaceFeedFragment
        fragment.titleComponent.wobbleItem(payload as String)
      }
    }
  }

}
