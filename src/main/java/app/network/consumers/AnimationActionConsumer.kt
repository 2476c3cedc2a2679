/*
 * Wraps an MNAction as an MNConsumer whose kind picks the branch: kinds 0 and 1 run the action
 * directly, and every other kind casts the value to Animation and calls MNCallback.safeInvoke
 * instead.
 */
package app.network.consumers

import android.view.animation.Animation

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer

import java.io.Serializable

class AnimationActionConsumer<T>(@JvmField val kind: Int, @JvmField val action: MNAction) : MNConsumer<T>, Serializable {
  override fun acceptThrows(obj: T) {
      when(kind){
          0 -> this.action.run()

          1 -> {
              val count = obj as Int
              this.action.run()
          }

          else -> {
              val onAnimationEnd = obj as Animation
              MNCallback.safeInvoke(this.action)
          }
      }
  }
}
