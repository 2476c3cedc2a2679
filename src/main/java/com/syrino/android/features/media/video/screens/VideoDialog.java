/*
 * A full-screen dialog that plays one video source and reports its status to observers. openVideo
 * stores the source and observers as arguments and shows the dialog unless the static flag says
 * one is already showing. onCreateView reads them back and, for a supported source, builds a
 * player through the factory, passing itself as handler, fragment and listener, then starts
 * playback at the adjusted cue point. The player calls onStatusUpdate, which forwards the status
 * to the observers. Dismissal clears the flag and notifies them once more, and back or exit
 * requests shut the player down before the dialog closes.
 */
package com.syrino.android.features.media.video.screens;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.syrino.android.R;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.models.VideoSource;
import com.syrino.android.data.models.VideoStatus;
import com.syrino.android.features.media.video.observers.PlayerListener;
import com.syrino.android.features.media.video.observers.VideoObserver;
import com.syrino.android.features.media.video.players.BasePlayer;
import com.syrino.android.features.media.video.players.PlayerFactory;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.utils.DialogUtil;
import com.syrino.android.ui.utils.ViewHelper;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VideoDialog extends MBDialog
    implements PlayerListener
{
    public List<VideoObserver> observers;
    public BasePlayer player;

    /**
     * Static, so it guards across all instances: openVideo sets it and onDismiss clears it. Being
     * volatile, a write becomes visible to reads on other threads.
     */
    @SuppressWarnings("all")
    public volatile static boolean isShowing;

    public View rootView;

    /**
     * Observers whose status is not yet initialized are skipped rather than given null. They are
     * also skipped if player is null, which happens when the source was missing or unsupported and
     * the dialog is then dismissed.
     */
    public final void notifyObservers()
    {
        for (VideoObserver observer : observers)
        {
            VideoStatus status = player == null ? null : player.getStatus();

            if (status == null)
            {
                continue;
            }

            observer.update(this, status);
        }
    }

    @SuppressWarnings("unused")
    public VideoStatus getVideoStatus()
    {
        // Unlike hasVideoStatus, this dereferences player, so it throws when no player was
        // created.
        return player.getStatus();
    }

    public boolean hasVideoStatus()
    {
        return player != null && player.getStatus() != null;
    }

    /**
     * Leaves the dialog the default way, without the player shutdown done by onBackPressed.
     */
    public void invokeSuperOnBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        // System UI is restored first, so it is visible again while the player is still shutting
        // down.
        ViewHelper.showSystemUi(rootView);

        if (player != null)
        {
            // The default back handling is deferred and runs only as the shutdown-complete
            // callback.
            player.shutdownPlayer(super::onBackPressed);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Returns null when a dialog is already flagged as showing; the dialog built here is then
     * never shown. The flag is set before showing, so an immediate second call is refused.
     */
    public static VideoDialog openVideo(VideoSource source, ArrayList<VideoObserver> observers)
    {
        VideoDialog dialog = new VideoDialog();
        Bundle args = new Bundle();
        args.putSerializable("argument_source", source);
        args.putSerializable("argument_observers", observers);

        dialog.setArguments(args);

        if (!isShowing)
        {
            isShowing = true;
            FragmentNavigator.showDialog(dialog);
            return dialog;
        }

        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.DimlessDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @NonNull ViewGroup container,
                             @NonNull Bundle savedInstanceState)
    {
        VideoSource source = getArgumentSafe("argument_source", null);
        observers = getArgumentSafe("argument_observers", new ArrayList<>());

        // Inflated without attaching to the container; the dialog returns it, and the player later
        // adds its own view into it.
        rootView = inflater.inflate(R.layout.video_dialog, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);

        // A click on the root view dismisses the dialog.
        ViewHelper.setOnClickToViews(view -> dismiss(), rootView);

        // A missing source shows one error here; the branches below handle a present source.
        if (source == null)
        {
            DialogUtil.showError(CommandError.badApplicationState(), this::dismiss);
        }

        else if (source.isTypeSupported())
        {
            player = PlayerFactory.createPlayer(this, this, source, this);

            player.attachRootView(rootView);
            // The ready callback does nothing, and any exit message is ignored and simply
            // dismisses the dialog.
            player.initializePlayer(source.getAdjustedCueTo(), () -> {}, message -> dismiss());
        }
        else
        {
            DialogUtil.showError(R.string.error_unsupported_video_type, this::dismiss);
        }

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Player is null when the source was missing or unsupported, so there is nothing to
        // destroy.
        if (player != null)
        {
            player.destroyPlayer();
        }
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // Cleared here so a later openVideo can show a new dialog.
        isShowing = false;

        // A final notification after dismissal hands observers the last known status.
        notifyObservers();
    }

    @Override
    public void onRequestExit()
    {
        // Dismissal waits until the player reports that its shutdown is complete.
        player.shutdownPlayer(this::dismiss);
    }

    @Override
    public void onStatusUpdate()
    {
        // Observers are notified before the state check, so they see every state, including 10.
        notifyObservers();

        if (player.getStatus().getState() == 10)
        {
            ViewHelper.hideSystemUi(rootView);
        }
    }
}
