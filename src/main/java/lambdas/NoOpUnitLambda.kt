/*
 * A single shared function object that does nothing when invoked.
 */
package lambdas

object NoOpUnitLambda : () -> Unit {
    override fun invoke() = Unit
}
