/*
 * Adds progress and command-set consumers, both empty by default, to the background service, plus
 * a helper that cancels a command only while it reports itself active.
 */
package com.syrino.android.app.services

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.presenters.utils.RxUtil

abstract class MNUploadService : MNService() {

    var onProgressUpdateHandler: MNConsumer<Int> = RxUtil.getEmptyConsumer()
    var onCommandSetHandler: MNConsumer<Command<*>> = RxUtil.getEmptyConsumer()

    open fun cancelRequest(commandRequest: Command<*>) {
        if (commandRequest.isActive) {
            commandRequest.cancel()
        }
    }
}
