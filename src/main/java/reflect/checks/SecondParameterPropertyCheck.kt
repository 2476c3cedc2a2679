/*
 * Checks that a function's second value parameter can accept any property reference, by testing
 * whether the star-projected KProperty type is a subtype of that parameter's type.
 */
package reflect.checks

import kotlin.reflect.jvm.internal.impl.builtins.ReflectionTypes
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.module
import kotlin.reflect.jvm.internal.impl.types.typeUtil.isSubtypeOf
import kotlin.reflect.jvm.internal.impl.types.typeUtil.makeNotNullable
import kotlin.reflect.jvm.internal.impl.util.Check

object SecondParameterPropertyCheck : Check {
    override val description: String
        get() = "second parameter must be of type KProperty<*> or its supertype"

    override fun check(functionDescriptor: FunctionDescriptor): Boolean {
        // Assumes at least two value parameters; with fewer, this index throws.
        val secondParameter = functionDescriptor.valueParameters[1]
        val propertyType = ReflectionTypes.createKPropertyStarType(secondParameter.module)
        // Dropping nullability lets a declared KProperty<*>? or Any? pass, while
        // KMutableProperty<*> fails; if no KProperty type can be created, the result is false.
        return propertyType?.isSubtypeOf(secondParameter.type.makeNotNullable()) ?: false
    }
}
