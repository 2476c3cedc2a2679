/*
 * Runs one of six startup or event tasks chosen by caseIndex, casting arg and extra to the types
 * that branch needs. Any index above 4 runs the final TransportManager branch. The secondary
 * constructor fixes the index at 2 and swaps the argument order, storing appId as arg and the
 * context as extra, which matches the FacebookSdk.f call in that branch.
 */
package app.dispatch10

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Pair
import androidx.fragment.app.strictmode.Violation
import androidx.profileinstaller.ProfileInstallerInitializer
import app.metrics.TransportRequest
import com.facebook.FacebookSdk
import com.google.android.exoplayer2.MediaSourceList
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.firebase.perf.transport.TransportManager
import java.util.Random

class InitTaskRunnable(
  val caseIndex: Int,
  val arg: Any?,
  val extra: Any?,
) : Runnable {

  constructor(context: Context, appId: String) : this(2, appId, context)

  override fun run() {
    when (caseIndex) {
      0 -> {
        val message = arg as String
        val violation = extra as Violation
        Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $message", violation)
        // Logs first and then rethrows the violation on the running thread, so the log entry is
        // written before the throw.
        throw violation
      }
      1 -> with(arg as ProfileInstallerInitializer) {
        val context = extra as Context
        // API 28 and up get the handler from b_2.a on the main looper. Older versions use a plain
        // Handler on the same looper.
        val handler = if (Build.VERSION.SDK_INT >= 28) {
          ProfileInstallerInitializer.b_2.a(Looper.getMainLooper())
        } else {
          Handler(Looper.getMainLooper())
        }
        // Runs the task after a random delay between 5000 and 5999 ms
        val delay = 5000L + Random().nextInt(Math.max(1000, 1))
        handler.postDelayed(
          androidx.lifecycle.b_2(context, 1),
          delay,
        )
      }
      2 -> FacebookSdk.f(extra as Context, arg as String)
      3 -> with(arg as MediaSourceList.a_2) {
        val pair = extra as Pair<*, *>
        // Pair.first is cast to a non-null Int, while the period id in second may be null.
        `this$0`.h.onDrmKeysRemoved(pair.first as Int, pair.second as MediaSource.MediaPeriodId?)
      }
      4 -> with(arg as VideoRendererEventListener.EventDispatcher) {
        Util.castNonNull(b).onVideoSizeChanged(extra as VideoSize)
      }
      else -> with(arg as TransportManager) {
        val reqHolder = extra as TransportRequest
        // Passes the request's metric and app state to c.
        c(reqHolder.metric, reqHolder.appState)
      }
    }
  }
}
