/*
 * Runs intent-driven work on a background HandlerThread created in onCreate. onStartCommand stamps
 * a message with the startId and lets the subclass fill it through parseMessage on the calling
 * thread, then queues it. ServiceHandler later passes the message to the subclass's handleMessage
 * on the background looper. Bound clients get the service itself through LocalBinder and can
 * replace the success and error consumers, which start out empty.
 */
package com.syrino.android.app.services

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.presenters.utils.RxUtil

abstract class MNService : Service() {
    private var serviceLooper: Looper? = null
    private var serviceHandler: ServiceHandler? = null

    var onSuccessHandler: MNConsumer<AssetData> = RxUtil.getEmptyConsumer()
    var onErrorHandler: MNConsumer<CommandError> = RxUtil.getEmptyConsumer()

    private val binder = LocalBinder()

    inner class LocalBinder : Binder() {
        val service: MNService
            get() = this@MNService
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        HandlerThread(
            javaClass.simpleName,
            Process.THREAD_PRIORITY_BACKGROUND
        ).apply {
            start()
            serviceLooper = looper
            serviceHandler = ServiceHandler(looper)
        }
    }

    override fun onDestroy() {
        // Clears queued messages before quitting the looper, so no pending work runs after the
        // service is torn down.
        serviceHandler?.removeCallbacksAndMessages(null)
        serviceLooper?.quitSafely()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // If serviceHandler is null, nothing is queued, but the subclass's start flag is still
        // returned.
        val msg = serviceHandler?.obtainMessage()
        if (msg != null) {
            msg.arg1 = startId
            parseMessage(msg, intent)
            serviceHandler?.sendMessage(msg)
        }
        return getStartCommandFlag()
    }

    abstract fun getStartCommandFlag(): Int

    abstract fun parseMessage(msg: Message, intent: Intent?)

    abstract fun handleMessage(msg: Message)

    // Runs the service's message handling on the background thread's looper
    inner class ServiceHandler(
        looper: Looper,
    ) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            try {
                this@MNService.handleMessage(msg)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
    }
}
