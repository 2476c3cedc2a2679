/*
 * Wraps a BigInteger as a function that returns value.compare(other) for its argument.
 */
package app.bignum

import com.ionspin.kotlin.bignum.integer.BigInteger

internal class BigIntegerComparator(internal val value: BigInteger) : (BigInteger) -> Int {
    override fun invoke(other: BigInteger): Int {
        return value.compare(other)
    }
}
