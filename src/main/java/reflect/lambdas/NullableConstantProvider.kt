/*
 * Function object that, when invoked, wraps the lookup of a Java field's initializer constant in a
 * nullable lazy value.
 */
package reflect.lambdas

import kotlin.reflect.jvm.internal.impl.load.java.descriptors.JavaPropertyDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaScope
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField

class NullableConstantProvider(val scope: LazyJavaScope, val field: JavaField, val descriptor: JavaPropertyDescriptor) : () -> Any? {
  override fun invoke(): Any? {
    // Each call returns a new lazy wrapper, not the constant; the constant is computed on first
    // access and may be null.
    return this.scope.c.storageManager.createNullableLazyValue({
      scope.c.components.javaPropertyInitializerEvaluator.getInitializerConstant(field, descriptor)
    })
  }
}
