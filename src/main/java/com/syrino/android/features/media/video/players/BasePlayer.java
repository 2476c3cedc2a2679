/*
 * Holds what every video player variant shares: the fragment and its context, a subscription
 * handler, the source to play, a listener, a status, and a root view supplied after construction.
 * Subclasses implement setup, teardown and playback control. The status stays null until
 * initializeStatus creates it, and updateStatusState uses it and then notifies the listener, so it
 * must be initialized first. Player views go into the root view, so attachRootView must come
 * before attachPlayerView.
 */
package com.syrino.android.features.media.video.players;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.models.VideoSource;
import com.syrino.android.data.models.VideoStatus;
import com.syrino.android.features.media.video.observers.PlayerListener;
import com.syrino.android.presenters.utils.SubscriptionHandler;

public abstract class BasePlayer
{
    protected final Context             mContext;
    protected final SubscriptionHandler mHandler;
    protected final Fragment            mFragment;
    protected final VideoSource         mVideoSource;
    protected final PlayerListener      mListener;

    protected VideoStatus mVideoStatus;
    protected View        mRootView;

    public static final long PROGRESS_UPDATE_RATE_MS = 1000;
    public static final long UI_SETTLE_DELAY          = 800;

    public BasePlayer(SubscriptionHandler handler,
                      Fragment fragment,
                      VideoSource videoSource,
                      PlayerListener listener)
    {
        mHandler = handler;
        mFragment = fragment;
        // Read once at construction, so it is null if the fragment is not yet attached to a
        // context.
        mContext = fragment.getContext();
        mVideoSource = videoSource;
        mListener = listener;
    }

    /**
     * Casts the root to ViewGroup, so the root passed to attachRootView must be a container view.
     */
    public void attachPlayerView(View playerView)
    {
        ((ViewGroup) mRootView).addView(playerView);
    }

    public void attachRootView(View rootView)
    {
        mRootView = rootView;
    }

    public abstract void initializePlayer(int cueTo, MNAction onPlayerReady, MNConsumer<String> onExit);
    public abstract void destroyPlayer();
    public abstract void shutdownPlayer(MNAction onShutdownComplete);

    public abstract void play();
    public abstract void pause();
    public abstract void seek(int position);

    public VideoStatus getStatus()
    {
        return mVideoStatus;
    }

    public void initializeStatus(int playhead, int duration)
    {
        mVideoStatus = VideoStatus.create(mVideoSource, playhead, duration);
    }

    /**
     * Changes the state on the existing status object and then calls the listener, which can read
     * the updated status through getStatus.
     */
    public void updateStatusState(int state)
    {
        mVideoStatus.setState(state);
        mListener.onStatusUpdate();
    }
}
