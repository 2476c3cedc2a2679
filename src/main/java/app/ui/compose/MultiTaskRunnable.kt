/*
 * Performs one of six deferred UI or storage actions selected by caseIndex, each casting arg to
 * the type its branch expects. Any index above 4 treats arg as a nullable Runnable and does
 * nothing when it is null.
 */
package app.ui.compose

import android.view.accessibility.AccessibilityEvent
import app.dispatch.MultiActionConsumer
import app.features.ready.PreferenceSetWriter
import com.google.android.material.internal.ViewUtils
import com.google.android.material.search.SearchView
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.presenters.permission.DevicePermissionHandler

class MultiTaskRunnable(
  val arg: Any?,
  val caseIndex: Int,
) : Runnable {

  override fun run() {
    when (caseIndex) {
      0 -> (arg as () -> Unit)()
      1 -> {
        val searchView = arg as SearchView
        val inputView = searchView.editText
        // The focus accessibility event is sent only when the focus request succeeds, but the
        // keyboard is shown either way.
        if (inputView.requestFocus()) {
          inputView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
        ViewUtils.showKeyboard(inputView, searchView.isUseWindowInsetsController)
      }
      2 -> {
        val writer = arg as PreferenceSetWriter
        // Holding the lock on values keeps the set steady while it is joined and written, for any
        // code that locks on the same object.
        synchronized(writer.values) {
          val editor = writer.preferences.edit()
          val key = writer.key
          // Joins every stored value, each followed by the separator
          val builder = StringBuilder()
          for (value in writer.values) {
            builder.append(value)
            builder.append(writer.separator)
          }
          // commit() writes synchronously. For example, values a and b with separator "," are
          // stored as "a,b,", with a trailing separator.
          editor.putString(key, builder.toString()).commit()
        }
      }
      3 -> {
        arg as PostDetailFragment
        arg.scrollToComment(arg.scrollToCommentId)
        // The id is reset to -1 after scrolling, so a later run does not scroll to the same
        // comment again.
        arg.scrollToCommentId = -1L
      }
      4 -> {
        arg as PermissionsRequestComposite
        val iterator = arg.pendingPermissions.entries.iterator()
        // Only the first pending entry is handled. Its key is passed both as the permission and to
        // a MultiActionConsumer with index 5.
        val next = iterator.next()
        DevicePermissionHandler.handlePermission(
          false,
          MultiActionConsumer(5, arg, next.key),
          next.key,
        )
      }
      else -> (arg as Runnable?)?.run()
    }
  }
}
