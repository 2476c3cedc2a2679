/*
 * Base class for debug console commands: subclasses implement execute and print through helpers
 * that forward to the shared DebugConsoleOutput. Each helper fixes a color by role: info, success,
 * warning, error or help. The write and writeln helpers pass no color. The help helpers format
 * section titles, usage lines and flag rows aligned in a padded column.
 */
package com.syrino.android.features.debug.console

import android.content.Context

import com.syrino.android.app.models.colors.MNColor

abstract class DebugConsoleCommand(val output: DebugConsoleOutput) {

    private val infoColor: MNColor = MNColor.color_1

    private val successColor: MNColor = MNColor.color_5

    private val warningColor: MNColor = MNColor.color_12

    private val errorColor: MNColor = MNColor.color_19

    private val helpColor: MNColor = MNColor.grey_4

    /**
     * Each role has a pair: the plain form calls output.write and the ln form calls
     * output.writeLine, both with the same color.
     */
    fun info(message: String) = output.write(message, infoColor)

    fun infoln(message: String) = output.writeLine(message, infoColor)

    fun write(message: String) = output.write(message)

    fun writeln(message: String) = output.writeLine(message)

    fun newLine() = output.writeLine()

    fun success(message: String) = output.write(message, successColor)

    fun successln(message: String) = output.writeLine(message, successColor)

    fun warning(message: String) = output.write(message, warningColor)

    fun warningln(message: String) = output.writeLine(message, warningColor)

    fun error(message: String) = output.write(message, errorColor)

    fun errorln(message: String) = output.writeLine(message, errorColor)

    fun helpSection(title: String) = output.writeLine(title.uppercase(), helpColor)

    fun helpUsage(example: String) = output.writeLine("Usage: $example", helpColor)

    /**
     * Converts the Char to a String and delegates to the String overload.
     */
    fun helpFlags(
        shortFlag: Char,
        longFlag: String,
        description: String,
        padding: Int = 16,
    ) = helpFlags(shortFlag.toString(), longFlag, description, padding)

    /**
     * The flag text is padded to the given width before the description. For example, "v" and
     * "verbose" give "-v, --verbose" (13 chars) plus 3 spaces. Text longer than the padding is not
     * cut, so the description then follows with no gap.
     */
    fun helpFlags(
        shortFlag: String,
        longFlag: String,
        description: String,
        padding: Int = 16,
    ) = output.writeLine("-$shortFlag, --$longFlag".padEnd(padding) + description, helpColor)

    fun helpShortFlag(
        flag: String,
        description: String,
        padding: Int = 16,
    ) = output.writeLine("-$flag".padEnd(padding) + description, helpColor)

    fun helpLongFlag(
        flag: String,
        description: String,
        padding: Int = 16,
    ) = output.writeLine("--$flag".padEnd(padding) + description, helpColor)

    /**
     * The entry point each subclass implements. Nothing is returned; all output goes through the
     * helpers above.
     */
    abstract fun execute(context: Context, input: DebugConsoleInput)
}
