/*
 * Kind 0 does nothing; any other kind reports the player error in mRight to every listener
 * returned by the bridge's a, together with the instance from a.
 */
package app.tasks2

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge

class PlayerErrorRunnable(val mId : Int,
                          val mLeft : Any,
                          val mRight : Any) : Runnable
{
    override fun run()
    {
        when (mId)
        {
            // Nothing to run for this case.
            0 -> Unit

            else ->
            {
                mLeft as YouTubePlayerBridge
                // Listeners are called in the order getListeners returns them.
                for (listener in mLeft.a.getListeners())
                {
                    listener.onError((mLeft).a.getInstance(), (mRight as PlayerConstants.PlayerError))
                }
            }
        }
    }

}
