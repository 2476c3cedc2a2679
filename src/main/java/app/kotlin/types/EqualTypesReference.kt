package app.kotlin.types

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.checker.NewKotlinTypeCheckerImpl

class EqualTypesReference(private val receiver: NewKotlinTypeCheckerImpl?) : (KotlinType, KotlinType) -> Boolean {
    override fun invoke(p1: KotlinType, p2: KotlinType): Boolean {
        val r = receiver
        // A null receiver fails on the first call, not at construction.
        return r!!.equalTypes(p1, p2)
    }
}
