/*
 * Opens the debug console through DebugConsole.show() for any broadcast this receiver gets,
 * ignoring the context and the intent.
 */
package com.syrino.android.contexts.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.syrino.android.features.debug.console.DebugConsole

class DebugConsoleClickReceiver : BroadcastReceiver(){

  override fun onReceive(context: Context?, intent: Intent?) = DebugConsole.show()

}
