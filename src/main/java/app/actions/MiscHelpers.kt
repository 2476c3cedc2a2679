package app.actions

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.SubscriptionHandler
import kotlin.jvm.internal.Intrinsics
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

/** Stores [value] as a [Dp] under [name] and returns the inspector's properties. */
fun setDpProperty(
    value: Float, sequence: ValueElementSequence, name: String,
    info: InspectorInfo
): ValueElementSequence {
    // The name and value are set before the properties are returned, so the caller reads a
    // sequence that already holds the new entry.
    sequence.set(name, Dp(value))
    return info.properties
}

/** Checks that the handler and both consumers are not null, reporting them under the given names. */
fun checkSubscriptionParameters(
    handler: SubscriptionHandler?, handlerName: String, consumer: MNConsumer<*>?, consumerName: String,
    otherConsumer: MNConsumer<*>?, otherConsumerName: String
) {
    // Each check reports a null argument under the name passed beside it, so the names must be
    // given in the same order as the values.
    Intrinsics.checkNotNullParameter(handler, handlerName)
    Intrinsics.checkNotNullParameter(consumer, consumerName)
    Intrinsics.checkNotNullParameter(otherConsumer, otherConsumerName)
}

/** Appends [identifier] to [builder] and registers the result as a key for [algorithm]. */
fun addAlgorithmOid(
    builder: StringBuilder, identifier: ASN1ObjectIdentifier,
    provider: ConfigurableProvider, algorithm: String
) {
    // The builder is not cleared here: the identifier is added to whatever prefix it already
    // holds, and that joined string becomes the key for the algorithm.
    builder.append(identifier)
    provider.addAlgorithm(builder.toString(), algorithm)
}
