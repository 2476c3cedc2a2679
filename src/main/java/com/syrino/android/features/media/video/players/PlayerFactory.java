/*
 * Chooses a player implementation from the source's MIME-style type string. "video/youtube" gets
 * the YouTube proxy, and every other value gets the ExoPlayer proxy, whether it is listed or not.
 */
package com.syrino.android.features.media.video.players;

import androidx.fragment.app.Fragment;

import com.syrino.android.data.models.VideoSource;
import com.syrino.android.features.media.video.observers.PlayerListener;
import com.syrino.android.presenters.utils.SubscriptionHandler;

public class PlayerFactory
{
    public static BasePlayer createPlayer(SubscriptionHandler handler,
                                          Fragment fragment,
                                          VideoSource videoSource,
                                          PlayerListener listener)
    {
        // Switching on a String throws NullPointerException when the type is null.
        switch (videoSource.getType())
        {
            case "video/youtube":
                return new YouTubePlayerProxy(handler, fragment, videoSource, listener);

            case "video/mp4":
            case "video/hls":
            case "video/mighty":
            case "video/dash":
            case "video/webm":
            // The listed types share the default branch, so an unknown type also builds an
            // ExoPlayer proxy instead of failing here.
            default:
                return new ExoPlayerProxy(handler, fragment, videoSource, listener);
        }
    }
}
