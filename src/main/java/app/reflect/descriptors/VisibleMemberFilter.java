/*
 * A predicate that keeps callable member descriptors which are not private and are visible from
 * the captured class, with the receiver ignored in the check.
 */
package app.reflect.descriptors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.MemberDescriptor;

public final class VisibleMemberFilter implements Function1 {
    public final ClassDescriptor containingClass;

    public VisibleMemberFilter(ClassDescriptor contextClass) {
        this.containingClass = contextClass;
    }

    @Override
    public final Object invoke(Object obj) {
        MemberDescriptor member = (CallableMemberDescriptor) obj;
        // && short-circuits, so isVisibleIgnoringReceiver is never called for private members.
        return !DescriptorVisibilities.isPrivate(member.getVisibility())
                && DescriptorVisibilities.isVisibleIgnoringReceiver(member, this.containingClass, false);
    }
}
