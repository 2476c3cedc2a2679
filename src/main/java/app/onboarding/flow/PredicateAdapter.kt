/*
 * Lets a Kotlin function serve as a Java Predicate, and returns whatever the function returns.
 */
package app.onboarding.flow

import java.util.function.Predicate

class PredicateAdapter(val function: (Any?) -> Boolean) : Predicate<Any?> {
    override fun test(t: Any?): Boolean = function(t)
}
