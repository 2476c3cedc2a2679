/*
 * Bundles a set of deferred callbacks into one Runnable type. The constructor stores a case index
 * and two untyped arguments, and run() picks a branch by that index, casts both arguments to the
 * types the branch expects, and makes one call or state update. Callers must pair each index with
 * arguments of matching types, because a mismatch fails with ClassCastException only when run()
 * executes. Any index outside 0 to 5 takes the final forced-send branch.
 */
package app.dispatch10

import android.database.SQLException
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.room.j0
import app.reports.ForcedSendRequest
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.ForcedSender
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.ServerSideAdInsertionMediaSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.common.collect.ImmutableMap
import java.util.concurrent.CountDownLatch

class EventDispatchRunnable(
  val caseIndex: Int,
  val first: Any?,
  val second: Any?,
) : Runnable {

  override fun run() {
    when (caseIndex) {
      0 -> (first as FragmentStrictMode.Policy).listener.onViolation(second as Violation)
      1 -> {
        val queryHolder = first as j0
        val sql = second as String
        // Reports the SQL text through queryHolder.b with an empty argument list.
        queryHolder.b.onQuery(sql, ArrayList<Any?>(0))
      }
      2 -> InAppPurchaseBillingClientWrapper.a(
        first as InAppPurchaseBillingClientWrapper,
        second as Runnable,
      )
      3 -> with(first as DrmSessionEventListener.EventDispatcher) {
        (second as DrmSessionEventListener).onDrmSessionReleased(windowIndex, mediaPeriodId)
      }
      4 -> {
        val source = first as ServerSideAdInsertionMediaSource
        val states = second as ImmutableMap<Any?, AdPlaybackState>
        // Replace the ad playback state of every period that has a new one
        for (period in source.i.values() as Collection<ServerSideAdInsertionMediaSource.d_2>) {
          val state = states[period.d]
          if (state != null) {
            period.e = state
          }
        }
        // The period held in n gets the same update when the map has a state for its key d.
        val usedPeriod = source.n
        if (usedPeriod != null) {
          val state = states[usedPeriod.d]
          if (state != null) {
            source.n.e = state
          }
        }
        // The map is stored even when o is null, so it is kept when no refresh happens here.
        source.p = states
        // Source info is refreshed only when o is set, using a c_2 built from o and the new
        // states.
        if (source.o != null) {
          source.refreshSourceInfo(ServerSideAdInsertionMediaSource.c_2(source.o, states))
        }
      }
      5 -> with(first as VideoRendererEventListener.EventDispatcher) {
        Util.castNonNull(b).onVideoDecoderReleased(second as String)
      }
      else -> {
        val reqHolder = first as ForcedSendRequest
        val latch = second as CountDownLatch
        try {
          // Blocks until the forced send at HIGHEST priority returns. An SQLException is swallowed
          // so that the latch below is still released.
          ForcedSender.sendBlocking(reqHolder.transport, Priority.HIGHEST)
        } catch (ignored: SQLException) {
        }
        // Releases one count so that a thread waiting on the latch can continue after the send.
        latch.countDown()
      }
    }
  }
}
