/*
 * Broadcasts messages of type M to their collectors through one shared flow: send emits into it
 * and subscribe hands out a read-only view.
 */
package com.syrino.android.app.messages

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

abstract class BaseMessageBus<M : Message> : Message.Bus<M> {

    /**
     * Has no replay or buffer, so a message sent while nobody collects is lost, and emit suspends
     * until collectors take it.
     */
    private val mutableMessages = MutableSharedFlow<M>()
    private val messages = mutableMessages.asSharedFlow()

    override suspend fun send(message: M) {
        mutableMessages.emit(message)
    }

    override fun subscribe(): Flow<M> {
        return messages
    }
}
