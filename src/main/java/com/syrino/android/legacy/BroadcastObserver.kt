/*
 * Ties a local broadcast subscription to a fragment's lifecycle. It registers a receiver for
 * broadcastName through BroadcastUtil and forwards each delivered Bundle to onBroadcastReceived.
 * The unsubscribeInOnStop flag picks the window: onStart to onStop when true, and onResume to
 * onPause otherwise.
 */
package com.syrino.android.legacy

import android.content.BroadcastReceiver
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.fragments.MBFragment

@Deprecated("Please use Event Bus. Beep Beep")
open class BroadcastObserver @JvmOverloads constructor(
    internal val handler: MBFragment,
    internal val broadcastName: String,
    private val unsubscribeInOnStop: Boolean = false,
    internal val onBroadcastReceived: MNConsumer<Bundle>
) : DefaultLifecycleObserver {

    /**
     * Holds the receiver returned by the latest registration, so the matching pause or stop
     * callback unregisters that same instance. It stays null until the first registering callback
     * runs.
     */
    private var receiver: BroadcastReceiver? = null

    /**
     * Builds a log label from this object's toString, the handler's fragmentTag and the broadcast
     * name.
     */
    val debugString: String get() {
        return "{" + this + ": '" + handler.fragmentTag + "', '" + broadcastName + "'}"
    }

    override fun onPause(owner: LifecycleOwner) {
        if (!unsubscribeInOnStop) {
            BroadcastUtil.unregisterLocalReceiver(handler, receiver)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (!unsubscribeInOnStop) {
            this.receiver = BroadcastUtil.registerLocalReceiver(handler, broadcastName) { bundle ->
                onBroadcastReceived.accept(bundle)
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        if (unsubscribeInOnStop) {
            this.receiver = BroadcastUtil.registerLocalReceiver(handler, broadcastName) { bundle ->
                onBroadcastReceived.accept(bundle)
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (unsubscribeInOnStop) {
            BroadcastUtil.unregisterLocalReceiver(handler, receiver)
        }
    }
}
