/*
 * A callback that reports an inheritance conflict between the member descriptor captured when it
 * is built and each descriptor it is later invoked with, by forwarding both to the given
 * OverridingStrategy.
 */
package app.reflect.descriptors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.OverridingStrategy;

public final class InheritanceConflictReporter implements Function1 {
    public final OverridingStrategy overridingStrategy;
    public final CallableMemberDescriptor memberDescriptor;

    public InheritanceConflictReporter(OverridingStrategy overridingStrategy, CallableMemberDescriptor memberDescriptor) {
        this.overridingStrategy = overridingStrategy;
        this.memberDescriptor = memberDescriptor;
    }

    @Override
    public final Object invoke(Object obj) {
        this.overridingStrategy.inheritanceConflict(this.memberDescriptor, (CallableMemberDescriptor) obj);
        // Returns Unit.INSTANCE because Function1 must return a value; the call is made only for
        // its effect on the strategy.
        return Unit.INSTANCE;
    }
}
