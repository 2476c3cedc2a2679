/*
 * Binds TypeIntersector.isStrictSupertype to a stored receiver as a two-argument function.
 */
package app.kotlin.types

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.checker.TypeIntersector

class IsStrictSupertypeReference(private val receiver: Any?) : (KotlinType, KotlinType) -> Boolean {
    override fun invoke(p1: KotlinType, p2: KotlinType): Boolean {
        // A receiver that is not a TypeIntersector fails here, at call time.
        val r = receiver as TypeIntersector
        return r.isStrictSupertype(p1, p2)
    }
}
