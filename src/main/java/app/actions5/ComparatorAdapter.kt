package app.actions5

/**
 * Comparator that delegates to a two-argument function returning a number.
 */
class ComparatorAdapter(compareFunction: ConversationSortFunction) : Comparator<Any?> {

    /**
     * The unchecked cast lets the function be called with untyped arguments; a mismatched pair
     * fails inside the function.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val compareFunction: Function2<Any?, Any?, Any?> = compareFunction as Function2<Any?, Any?, Any?>

    override fun compare(o: Any?, o1: Any?): Int {
        // The result must be a Number; fractions truncate toward zero, so 0.5 compares as equal.
        return (compareFunction.invoke(o, o1) as Number).toInt()
    }
}
