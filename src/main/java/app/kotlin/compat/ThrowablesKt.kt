/*
 * Provides extension helpers on Throwable for suppressed exceptions and stack-trace text,
 * delegating suppression handling to IMPLEMENTATIONS.
 */
package app.kotlin.compat

import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException

import kotlin.SinceKotlin
import kotlin.internal.HidesMembers
import kotlin.internal.IMPLEMENTATIONS

@SinceKotlin("1.1")
@HidesMembers
fun Throwable.addSuppressed(exception: Throwable) {
    // Adding a throwable to itself is skipped, because Java's addSuppressed throws on
    // self-suppression.
    if (this !== exception) {
        IMPLEMENTATIONS.addSuppressed(this, exception)
    }
}

val Throwable.stackTrace: Array<StackTraceElement>
    get() = getStackTrace()!!

@SinceKotlin("1.4")
@get:Throws(IllegalAccessException::class, InvocationTargetException::class)
val Throwable.suppressedExceptions: List<Throwable>
    get() = IMPLEMENTATIONS.getSuppressed(this)

@SinceKotlin("1.4")
fun Throwable.stackTraceToString(): String {
    val writer = StringWriter()
    val printWriter = PrintWriter(writer)
    printStackTrace(printWriter)
    // Flushing before reading makes sure every printed line has reached the StringWriter.
    printWriter.flush()
    return writer.toString()
}
