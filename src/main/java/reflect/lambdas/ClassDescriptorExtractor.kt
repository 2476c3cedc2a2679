/*
 * Maps a Kotlin type to its class descriptor, or null when the type's constructor declares
 * something else, such as a type parameter.
 */
package reflect.lambdas

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

object ClassDescriptorExtractor : (KotlinType) -> ClassDescriptor? {
  override fun invoke(type: KotlinType): ClassDescriptor? {
    return type.constructor.declarationDescriptor as? ClassDescriptor
  }
}
