/*
 * Wraps an MNAction as an MNConsumer: kind 0 runs it without looking at the value, and any other
 * kind first casts the value to FloatingActionButtonModel, then runs it.
 */
package app.network.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel

import java.io.Serializable

class FabActionConsumer<T>(@JvmField val kind: Int, @JvmField val action: MNAction) : MNConsumer<T>, Serializable {
  override fun acceptThrows(obj: T) {
      when(kind){
          0 -> this.action.run()

          else -> {
              val addButton = obj as FloatingActionButtonModel
              this.action.run()
          }
      }
  }
}
