/*
 * Lets an AsyncSuccessHandler act as a Predicate by casting its result to Boolean.
 */
package features.onboarding.membership

import java.util.function.Predicate

class PredicateAdapter(private val function: AsyncSuccessHandler) : Predicate<Any?> {
    override fun test(t: Any?): Boolean =
        function.invoke(t) as Boolean
}
