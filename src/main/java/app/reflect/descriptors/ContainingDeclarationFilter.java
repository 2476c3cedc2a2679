/*
 * A predicate over callable member descriptors that answers true when a member's containing
 * declaration is the one captured at construction.
 */
package app.reflect.descriptors;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;

public final class ContainingDeclarationFilter implements Function1 {
    public final DeclarationDescriptor containingDeclaration;

    public ContainingDeclarationFilter(DeclarationDescriptor contextClass) {
        this.containingDeclaration = contextClass;
    }

    @Override
    public final Object invoke(Object obj) {
        // Compares by reference (==), not equals, so only that identical descriptor instance
        // matches; the boolean is boxed to fit Function1's Object return.
        return ((CallableMemberDescriptor) obj).getContainingDeclaration() == this.containingDeclaration;
    }
}
