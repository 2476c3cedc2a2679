package com.syrino.android.features.debug.console

import com.syrino.android.app.models.colors.MNColor

/**
 * Where console commands write their text; the debug console screen is one.
 */
interface DebugConsoleOutput {

    fun clear()

    fun write(message: String, foregroundColor: MNColor = MNColor.white, backgroundColor: MNColor = MNColor.black_alpha0)

    fun writeLine()

    fun writeLine(message: String, foregroundColor: MNColor = MNColor.white, backgroundColor: MNColor = MNColor.black_alpha0)
}
