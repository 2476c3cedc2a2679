/*
 * Runs an optional completion action in one of three ways, chosen by kind.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback

import java.io.Serializable

class RunOnCompleteAction (
    @JvmField val kind: Int,
    @JvmField val onComplete: MNAction?
) : MNAction, Serializable {

    override fun runThrows()
    {
        when (kind)
        {
            0 -> MNCallback.safeInvoke(onComplete)
            // Kind 1 throws NullPointerException when onComplete is null. Kinds other than 0 and 1
            // skip a null action.
            1 -> onComplete!!.run()
            else -> onComplete?.run()
        }
    }

}
