/*
 * Lazily builds an error message for an empty-collection failure, listing the captured input types
 * comma-separated.
 */
package app.kotlin.types

import kotlin.reflect.jvm.internal.impl.types.SimpleType

class EmptyTypesErrorMessage(inputTypes: LinkedHashSet<SimpleType>) : () -> String {
    @JvmField
    val inputTypes: Set<SimpleType> = inputTypes

    override fun invoke(): String =
        "This collections cannot be empty! input types: ${inputTypes.joinToString()}"
}
