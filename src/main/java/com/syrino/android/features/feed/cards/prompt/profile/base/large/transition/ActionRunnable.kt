/*
 * Wraps an MNAction as a () -> Unit so safePost can accept it.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large.transition

import com.syrino.android.app.callbacks.MNAction

internal class ActionRunnable(val runner: MNAction) : () -> Unit {
    override fun invoke() {
        runner.run()
    }
}
