/*
 * Kind 0 does nothing, kind 1 sends the observer's current network type to one listener, and any
 * other kind reports the player state in mRight to each listener of the bridge's a.
 */
package app.tasks2

import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge

class PlayerEventRunnable(val mId : Int,
                          val mLeft : Any,
                          val mRight : Any) : Runnable
{
    override fun run()
    {
        when (mId)
        {
            // Nothing to run for this case.
            0 -> Unit

            // The network type is read when the task runs, not when it is created.
            1 -> (mRight as NetworkTypeObserver.Listener).onNetworkTypeChanged((mLeft as NetworkTypeObserver).getNetworkType())
            else ->
            {
                mLeft as YouTubePlayerBridge
                for (listener in mLeft.a.getListeners())
                {
                    listener.onStateChange((mLeft).a.getInstance(), (mRight as PlayerConstants.PlayerState))
                }
            }
        }
    }

}
