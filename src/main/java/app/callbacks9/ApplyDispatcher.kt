/*
 * Adapts one target object to four callback interfaces, each casting target to the type it needs,
 * so a mismatched target fails only when that callback runs. Only the single-argument apply reads
 * kind.
 */
package app.callbacks9

import android.database.sqlite.SQLiteDatabase
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.arch.core.util.Function
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.syrino.android.features.course.data.CourseProgressAndContent
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import io.reactivex.functions.BiFunction

class ApplyDispatcher(val target: Any?, val kind: Int) : Function<Any?, Any?>,
    SQLiteEventStore.a_2<Any?, Any?>, BiFunction<Any?, Any?, Any?>,
    PopupMenu.OnMenuItemClickListener {
    override fun apply(input: Any?): Any? =
        when (kind) {
            // Kind 0 returns a new list with target applied to each element in order; an empty
            // input gives an empty list.
            0 -> {
                val t = target as androidx.arch.core.util.Function<Any?, Any?>
                (input as List<*>).map { t.apply(it) }
            }
            else -> {
                // Clears the dropped-event log and stamps the metrics upload time
                val store = target as SQLiteEventStore
                val database = input as SQLiteDatabase
                database.compileStatement("DELETE FROM log_event_dropped").execute()
                database.compileStatement(
                    "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.b.time
                ).execute()
                // Any kind other than 0 reaches this branch and returns null after both statements
                // run, the delete first.
                null
            }
        }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val fragment = target as BugReporterFragment
        // The menu item id is used directly as the lookup key into the fragment's users.
        val user = fragment.users[item.itemId]
        fragment.jiraUser = user.accountId
        fragment.jiraUserFriendly = user.name
        fragment.binding.userButton.text = fragment.jiraUserFriendly
        fragment.updateSubmitEnabled()
        return true
    }
    /**
     * Calls target with both arguments and casts the result, so any result other than a
     * CourseProgressAndContent throws here.
     */
    override fun apply(p1: Any?, p2: Any?): Any? {
        val t = target as (Any?, Any?) -> Any?
        return t(p1, p2) as CourseProgressAndContent
    }
}
