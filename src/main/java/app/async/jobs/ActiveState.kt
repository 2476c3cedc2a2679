/*
 * Singleton marker for a job state that has not completed, printed as "Active".
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_INTERFACE")

package app.async.jobs

import kotlinx.coroutines.NotCompleted

object ActiveState : NotCompleted {
  override fun toString(): String {
    return "Active"
  }
}
