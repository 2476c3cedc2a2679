/*
 * Provides a Lazy whose value is computed at most once, using double-checked locking on a volatile
 * field. Reads first check the field without locking. Only while it still holds the uninitialized
 * marker do they lock and check again, so concurrent first readers run the initializer once. When
 * the given lock is null, the instance itself is used as the lock.
 */
package app.kotlin.compat

import java.io.Serializable

import kotlin.InitializedLazyImpl
import kotlin.Lazy
import kotlin.UNINITIALIZED_VALUE

class SynchronizedLazyImpl<T>(
    lock: Any?,
    initializer: () -> T
) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer

    @Volatile
    private var _value: Any? = UNINITIALIZED_VALUE

    private val lock = lock ?: this

    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }
            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    // Dropping the initializer after the value is stored releases whatever it
                    // captured.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String =
        if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    // Serializes as an already-initialized lazy holding the current value
    private fun writeReplace(): Any = InitializedLazyImpl(value)
}
