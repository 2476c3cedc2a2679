package app.defaults

/**
 * Returns [Boolean.FALSE] when invoked.
 */
object FalseSupplier : ()->Any
{
    override fun invoke(): Any
    {
        // Returns the boxed Java constant, so every call yields the same shared instance.
        return java.lang.Boolean.FALSE
    }

}
