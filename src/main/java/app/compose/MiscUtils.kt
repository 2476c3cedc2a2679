/*
 * Standalone helpers for view inflation, integer scaling, string building and reflective property
 * references. No function keeps state between calls.
 */
package app.compose

import android.view.View
import android.view.ViewGroup
import com.syrino.android.extensions.inflater
import com.syrino.android.ui.components.ViewComponent
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

fun inflateView(group: ViewGroup, component: ViewComponent<*>): View {
    // createView must run before wrappedView is read, because the view is returned right after it
    // is created.
    component.createView(group.inflater)
    return component.wrappedView
}

fun scaleAndOffset(value: Int, multiplier: Int, divisor: Int, offset: Int): Int {
    // Multiplication happens before the division, and the division truncates. For example, 7, 3,
    // 2, 1 gives 21 / 2 = 10, plus 1 makes 11. A zero divisor throws ArithmeticException, and
    // large products wrap around.
    return value * multiplier / divisor + offset
}

/**
 * An index outside the sequence throws before the action runs.
 */
fun applyCharFunction(source: CharSequence, index: Int, action: (Char) -> Any?): Any? {
    return action(source[index])
}

fun concatWithLong(prefix: String, value: Long): String {
    return StringBuilder(prefix).append(value).toString()
}

fun appendBoolAndChar(builder: StringBuilder, value: Boolean, suffix: Char): String {
    // This appends to the caller's builder, which keeps the added text afterwards. For example, a
    // builder holding a, with true and '!', returns atrue!.
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendBoolAndString(builder: StringBuilder, value: Boolean, suffix: String): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

@Suppress("UNCHECKED_CAST")
fun mutableProperty(owner: Class<*>, name: String, signature: String, flags: Int): KMutableProperty1<Any, Any> {
    // The cast to an Any receiver and value is unchecked, so a mismatch shows up only when the
    // property is read or written.
    return Reflection.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags)) as KMutableProperty1<Any, Any>
}
