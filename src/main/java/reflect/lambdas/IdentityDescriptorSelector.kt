/*
 * Function object that returns its SimpleFunctionDescriptor argument unchanged, for callers that
 * expect a descriptor-to-descriptor mapping.
 */
package reflect.lambdas

import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

object IdentityDescriptorSelector : (SimpleFunctionDescriptor) -> SimpleFunctionDescriptor {
  override fun invoke(selected: SimpleFunctionDescriptor): SimpleFunctionDescriptor {
    return selected
  }
}
