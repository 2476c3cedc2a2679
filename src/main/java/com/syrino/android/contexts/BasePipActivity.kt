/*
 * Base activity that puts its screen into picture-in-picture when the user leaves it and reports
 * PiP changes to subclasses. enterPipMode enters PiP only on Oreo or later with the PiP system
 * feature, using a fixed HD aspect ratio, and always passes the outcome to its consumer.
 * onCreateView subscribes once to the application event bus, and a PipWindowForceCloseEvent
 * finishes the activity. onPictureInPictureModeChanged uses the lifecycle state to pick between
 * the two abstract callbacks.
 */
package com.syrino.android.contexts

import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.util.Rational
import android.view.View
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.features.live.api.PipWindowForceCloseEvent
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.presenters.utils.RxUtil

abstract class BasePipActivity : MainActivity()
{
    /**
     * onCreateView runs for every inflated view, so this flag keeps the event-bus subscription to
     * a single registration per activity.
     */
    private var isForceCloseCollected = false

    open fun enterPipMode(onNext: MNConsumer<Boolean> = RxUtil.getEmptyConsumer())
    {
        val shouldEnterPip = OsUtil.isOreoOrAbove() &&
                packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

        // This is false when the device lacks support; otherwise it is whatever
        // enterPictureInPictureMode returns.
        val didEnterPipMode = if (shouldEnterPip)
        {
            val videoAspect = AspectRatio.HD

            // The ratio's width and height units are truncated to Int for the Rational.
            enterPictureInPictureMode(
                PictureInPictureParams.Builder()
                    .setAspectRatio(Rational(videoAspect.widthUnit.toInt(), videoAspect.heightUnit.toInt()))
                    .build()
            )
        }
        else false

        // The consumer is called on both paths, so callers also learn when PiP was not entered.
        onNext.accept(didEnterPipMode)
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View?
    {
        val view = super.onCreateView(name, context, attrs)

        if (isForceCloseCollected) return view
        isForceCloseCollected = true

        // The first activity-level view inflation registers this, and it stays subscribed from CREATED
        // until destroyed so a forced close works while in the background.
        collectOnLifecycle(MBApplication.eventBus.subscribe(), Lifecycle.State.CREATED) {
            if (it is PipWindowForceCloseEvent)
            {
                finish()
            }
        }

        return view
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration)
    {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        when
        {
            // Leaving PiP while the lifecycle is only CREATED (stopped) is treated as a close, and
            // leaving at STARTED as a plain mode change. Leaving in any other state, such as
            // RESUMED, triggers no callback.
            !isInPictureInPictureMode && lifecycle.currentState == Lifecycle.State.CREATED -> onPipClosed()
            !isInPictureInPictureMode && lifecycle.currentState == Lifecycle.State.STARTED -> onPipModeChanged(false)
            isInPictureInPictureMode -> onPipModeChanged(true)
        }
    }

    override fun onUserLeaveHint()
    {
        // This goes through the default empty consumer, so the result of entering PiP is dropped
        // here.
        enterPipMode()
        super.onUserLeaveHint()
    }

    abstract fun onPipClosed()

    abstract fun onPipModeChanged(isInPictureInPictureMode: Boolean)
}
