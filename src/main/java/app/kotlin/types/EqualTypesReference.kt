/*
 * Wraps a checker's equalTypes as a two-argument function bound to one receiver.
 */
package app.kotlin.types

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.checker.NewKotlinTypeCheckerImpl

class EqualTypesReference(private val receiver: NewKotlinTypeCheckerImpl?) : (KotlinType, KotlinType) -> Boolean {
    override fun invoke(a: KotlinType, b: KotlinType): Boolean {
        // A null receiver throws NullPointerException on the first call.
        return receiver!!.equalTypes(a, b)
    }
}
