/*
 * A single-target adapter implementing five callback interfaces, each casting the untyped target
 * to its own type. It forwards device info to player listeners, handles a web back button,
 * converts time to FLAC sample numbers for binary-search seeking, receives camera files, and
 * copies another task's outcome into a TaskCompletionSource. Only the interface matching the
 * target's real type can be used without a ClassCastException.
 */
package com.google.android.exoplayer2

import callbacks.BackButtonCallback
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.camera.components.CameraComponent
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.otaliastudios.cameraview.FileCallback
import timber.log.Timber
import java.io.File

class t0(val target: Any) : ListenerSet.Event<Player.Listener>, BinarySearchSeeker.SeekTimestampConverter, Continuation<Any, Any?>, FileCallback, MNResponder<IconGutterModel, Boolean> {
    override fun invoke(listener: Player.Listener) {
        listener.onDeviceInfoChanged(target as DeviceInfo)
    }

    override fun accept(model: IconGutterModel?): Boolean {
        return (target as WebFragment).let{
            // Back handling is handed to the page's JS functions with a BackButtonCallback bound
            // to this fragment. Returning true marks the event consumed whatever the page then
            // does.
            it.jsFunctions.handleBackButton(BackButtonCallback(it, 17))
            true
        }
    }

    override fun timeUsToTargetTime(timeUs: Long): Long{
        // Converts a time in microseconds to the FLAC sample number that the seeker searches on,
        // using the stream metadata.
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    override fun onFileReady(file: File?) {
        val component = target as CameraComponent
        if (file != null) {
            Timber.d("Media saved to: ${component.model.filePath}. (${file.length()} Bytes")
        } else {
            Timber.w("Captured file was null!")
        }
        // The result handler runs even when the file is null, so the component hears about every
        // capture attempt.
        MNCallback.safeInvoke(component.mediaResultHandler, component)
    }

    override fun then(task: Task<Any>): Any? {
        val source = target as TaskCompletionSource<Any>
        // The trySet calls leave an already completed source unchanged instead of throwing. A task
        // that neither succeeded nor carries an exception leaves the source untouched.
        when {
            task.isSuccessful -> source.trySetResult(task.result)
            task.exception != null -> source.trySetException(task.exception!!)
        }

        return null
    }

}
