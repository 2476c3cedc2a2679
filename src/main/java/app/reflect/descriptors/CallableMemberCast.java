/*
 * A Kotlin function object that casts its argument to CallableMemberDescriptor and returns it,
 * throwing ClassCastException for any other type.
 */
package app.reflect.descriptors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

public final class CallableMemberCast implements Function1 {
    public CallableMemberCast() {
    }

    @Override
    public final Object invoke(Object obj) {
        return (CallableMemberDescriptor) obj;
    }
}
