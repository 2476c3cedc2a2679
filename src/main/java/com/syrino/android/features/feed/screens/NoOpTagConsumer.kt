package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNBiConsumer
import java.io.Serializable

// Tag click handler that deliberately does nothing
class NoOpTagConsumer : MNBiConsumer<Any?, Any?>, Serializable
{
    // Both arguments are ignored.
    override fun accept(premise: Any?, assumption: Any?)
    {
    }
}
