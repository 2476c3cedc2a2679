/*
 * Gives Gson a new DispatchBiConsumer built with 0 for any MNBiConsumer it must create; the type
 * argument goes unused.
 */
package com.syrino.android.app.callbacks

import com.google.gson.InstanceCreator
import app.callbacks.dispatch.DispatchBiConsumer
import java.lang.reflect.Type

class MNBiConsumerInstanceCreator : InstanceCreator<MNBiConsumer<*, *>> {

    override fun createInstance(type: Type?): MNBiConsumer<*, *> {
        return DispatchBiConsumer(0)
    }
}
