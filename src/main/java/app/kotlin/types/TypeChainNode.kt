package app.kotlin.types

import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * Links a type to the previous node of a chain of types; [parent] is null at the start of the chain.
 */
class TypeChainNode(
  @JvmField val type: KotlinType,
  @JvmField val parent: TypeChainNode?
)
