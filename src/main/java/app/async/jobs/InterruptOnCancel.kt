/*
 * Lets a job cancellation interrupt the thread that created this object while that thread does
 * blocking work; the owner calls clearInterrupt when the work ends. Both methods loop on
 * compare-and-set over one shared state, so either the interrupt happens before clearInterrupt
 * claims the finished state, or it never happens.
 */
package app.async.jobs

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.jvm.Volatile
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

/**
 * Interrupts the thread that created it when invoked.
 * States: 0 = working, 1 = finished, 2 = interrupting, 3 = interrupted.
 */
class InterruptOnCancel(val job: Job) : Function1<Throwable?, Unit> {
  @Volatile
  private var _state: Int = 0

  var handle: DisposableHandle? = null

  val thread: Thread = Thread.currentThread()

  fun clearInterrupt() {
    while (true) {
      val state = stateUpdater.get(this)
      when (state) {
        0 -> if (stateUpdater.compareAndSet(this, state, 1)) {
          handle?.dispose()
          return
        }
        // Spinning here keeps clearInterrupt from returning until the interrupt has landed, so the
        // flag it clears next cannot be set again afterwards.
        2 -> {
          // an interrupt is in progress, wait until it is done
        }
        3 -> {
          // Clears the interrupt flag that invoke set, so it does not reach the code that runs
          // after this.
          Thread.interrupted()
          return
        }
        else -> invalidState(state)
      }
    }
  }

  override fun invoke(t: Throwable?) {
    while (true) {
      val state = stateUpdater.get(this)
      when (state) {
        0 -> if (stateUpdater.compareAndSet(this, state, 2)) {
          thread.interrupt()
          stateUpdater.set(this, 3)
          return
        }
        1, 2, 3 -> return
        else -> invalidState(state)
      }
    }
  }

  companion object {
    @JvmField
    val stateUpdater: AtomicIntegerFieldUpdater<InterruptOnCancel> =
      AtomicIntegerFieldUpdater.newUpdater(InterruptOnCancel::class.java, "_state")

    @JvmStatic
    fun invalidState(state: Int): Nothing {
      throw IllegalStateException("Illegal state $state")
    }
  }
}
