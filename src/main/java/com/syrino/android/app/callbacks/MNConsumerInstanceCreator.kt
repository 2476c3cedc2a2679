package com.syrino.android.app.callbacks

import com.google.gson.InstanceCreator
import app.callbacks.dispatch.DispatchConsumer
import java.lang.reflect.Type

/**
 * Gson creator for MNConsumer, whatever type argument the field declares.
 */
class MNConsumerInstanceCreator : InstanceCreator<MNConsumer<*>> {

    override fun createInstance(type: Type?): MNConsumer<*> {
        // Always creates a consumer with argument 0. The declared generic type is
        // ignored.
        return DispatchConsumer(0)
    }
}
