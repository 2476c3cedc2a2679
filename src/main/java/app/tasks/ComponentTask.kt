package app.tasks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.todo_base.BaseComponent
import java.io.Serializable

/**
 * A ParallelExecutor task on [component], picked by [kind]; kind 2 finishes once the component is
 * no longer busy.
 */
class ComponentTask(val component: BaseComponent<*, *>, val kind: Int) :
    MNBiConsumer<MNAction, MNConsumer<CommandError>>, Serializable {
    override fun accept(onDone: MNAction, onError: MNConsumer<CommandError>) {
        // An idle component finishes at once; a busy one when its busy state next turns off.
        if (!component.model.isBusy) onDone.run()
        else component.model.addOnBusyHandler(MNConsumer { busy -> if (!busy) onDone.run() })
    }
}
