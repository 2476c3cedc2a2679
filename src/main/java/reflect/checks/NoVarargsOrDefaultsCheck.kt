/*
 * Passes a function only when none of its value parameters is a vararg or has a default value,
 * whether that default is declared on the function or inherited from an overridden one.
 */
package reflect.checks

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.declaresOrInheritsDefaultValue
import kotlin.reflect.jvm.internal.impl.util.Check

object NoVarargsOrDefaultsCheck : Check {
    override val description: String
        get() = "should not have varargs or parameters with default values"

    override fun check(functionDescriptor: FunctionDescriptor): Boolean {
        return functionDescriptor.valueParameters.none { it.declaresOrInheritsDefaultValue() || it.varargElementType != null }
    }
}
