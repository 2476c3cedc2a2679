package dispatch

import com.syrino.android.app.callbacks.MNQuadConsumer
import java.io.Serializable

/**
 * The quad-consumer Gson builds when it restores one: it carries no target, so a call does nothing.
 */
class SpaceProvider : MNQuadConsumer<Any?, Any?, Any?, Any?>, Serializable {
    override fun accept(t1: Any?, t2: Any?, t3: Any?, t4: Any?) = Unit
}
