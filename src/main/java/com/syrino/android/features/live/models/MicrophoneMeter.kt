/*
 * Records microphone input to a cache file so that its input level can be read and passed to a
 * handler as a Double. start builds and starts a MediaRecorder, sets the recording flag and
 * schedules one read of maxAmplitude after FREQUENCY_DETECTOR. stop clears that flag, stops the
 * recorder and releases it. The delayed read checks the same flag, so a read that fires after stop
 * is skipped.
 */
package com.syrino.android.features.live.models

import android.media.MediaRecorder
import java.io.IOException
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.media.AssetUtil
import com.syrino.android.presenters.utils.RxUtil

class MicrophoneMeter
{
    companion object {
        /**
         * Delay passed to runAfterDelay before the single level read.
         */
        const val FREQUENCY_DETECTOR = 200L
        const val TEST_FILE_NAME = "test.3gp"

        fun create(handler: MNConsumer<Double> = MNConsumer { }) = MicrophoneMeter()
            .apply { this.handler = handler }
    }

    internal var handler: MNConsumer<Double> = MNConsumer { }
    internal var recording: Boolean = false
    internal var recorder: MediaRecorder? = null

    fun start(onError: MNAction = RxUtil.getEmptyAction()) {
        try {
            recorder = MediaRecorder().apply {
                // Sets the field before prepare, so the catch blocks can release this recorder if
                // prepare or start throws.
                recorder = this
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                setOutputFile(AssetUtil.getExternalCachePath() + "/" + TEST_FILE_NAME)
                prepare()
                start()
            }

            recording = true
            // Reports the current input level to the handler once the detector delay has passed
            AppUtil.runAfterDelay(FREQUENCY_DETECTOR) {
                if (recording) {
                    recorder?.let { handler.accept(it.maxAmplitude.toDouble()) }
                }
            }
        } catch (e: IllegalStateException) {
            // When setup fails, recording is still false, so a later stop returns early and only
            // its finally block runs.
            recorder?.release()
            recorder = null
            onError.run()
        } catch (e: IOException) {
            recorder?.release()
            recorder = null
            onError.run()
        }
    }

    fun stop(onError: MNAction = RxUtil.getEmptyAction()) {
        try {
            // The early return still passes through finally, which releases any recorder left over
            // from a failed start.
            if (!recording) return
            recording = false
            recorder?.stop()
        } catch (e: RuntimeException) {
            onError.run()
        } finally {
            recorder?.release()
            recorder = null
        }
    }
}
