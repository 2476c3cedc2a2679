package callback

/**
 * Told once a join attempt has finished, whether it succeeded or failed.
 */
fun interface JoinCallback
{
    fun onComplete()
}
