package dispatch

import com.syrino.android.app.callbacks.MNTriConsumer
import java.io.Serializable

/**
 * The tri-consumer Gson builds when it restores one: it carries no target, so a call does nothing.
 */
class UserProvider : MNTriConsumer<Any?, Any?, Any?>, Serializable {
    override fun accept(t1: Any?, t2: Any?, t3: Any?) = Unit
}
