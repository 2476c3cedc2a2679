package com.syrino.android.features.debug.console

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.services.DebugConsoleClickReceiver
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import timber.log.Timber

/**
 * Debug builds only: while the app runs, an ongoing notification opens the debug console (through
 * DebugConsoleClickReceiver); each line typed there is run as a command.
 */
object DebugConsole {

    private const val NOTIFICATION_ID = 4242

    /** Console commands by name; a command gets the output it writes to. */
    val commands = LinkedHashMap<String, (DebugConsoleOutput) -> DebugConsoleCommand>()

    fun setup() {
        val context = MBApplication.context
        val intent = Intent(context, DebugConsoleClickReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, AppUtil.NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.system_notif)
            .setContentTitle(context.getString(R.string.debug_console_title))
            .setOngoing(true)
            .setContentIntent(pendingIntent)
            .build()
        try {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
        } catch (e: SecurityException) {
            // Without the notification permission the console stays reachable only from code.
            Timber.w("Debug console notification not allowed: ${e.message}")
        }
    }

    fun shutdown() {
        NotificationManagerCompat.from(MBApplication.context).cancel(NOTIFICATION_ID)
    }

    fun show() {
        DebugConsoleFragment().show()
    }

    /** The first argument names the command; the rest of the input is the command's own. */
    fun execute(context: Context, input: String, output: DebugConsoleOutput) {
        val parsed = DebugConsoleInput.parse(input)
        val name = parsed.getArgument(0)
        if (name.isBlank()) return
        val command = commands[name]
        if (command == null) {
            output.writeLine("Unknown command: $name", MNColor.color_19)
            return
        }
        command(output).execute(context, parsed)
    }
}
