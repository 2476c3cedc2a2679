// Stand-in for the AWS Chime SDK logger (software.aws.chimesdk:amazon-chime-sdk, not served here):
// Logger, LogLevel and ConsoleLogger, which writes to android.util.Log at or above its level.
package com.amazonaws.services.chime.sdk.meetings.utils.logger

import android.util.Log

enum class LogLevel(val priority: Int) {
    VERBOSE(0), DEBUG(1), INFO(2), WARN(3), ERROR(4), OFF(5)
}

interface Logger {
    fun verbose(tag: String, msg: String)
    fun debug(tag: String, msg: String)
    fun info(tag: String, msg: String)
    fun warn(tag: String, msg: String)
    fun error(tag: String, msg: String)
}

/**
 * The level is fixed at construction, while the SDK's ConsoleLogger also has setLogLevel and
 * getLogLevel.
 */
class ConsoleLogger(private var level: LogLevel = LogLevel.INFO) : Logger {
    private fun log(at: LogLevel, tag: String, msg: String) {
        if (level == LogLevel.OFF || at.priority < level.priority) return
        when (at) {
            LogLevel.VERBOSE -> Log.v(tag, msg)
            LogLevel.DEBUG -> Log.d(tag, msg)
            LogLevel.INFO -> Log.i(tag, msg)
            LogLevel.WARN -> Log.w(tag, msg)
            else -> Log.e(tag, msg)
        }
    }

    override fun verbose(tag: String, msg: String) = log(LogLevel.VERBOSE, tag, msg)
    override fun debug(tag: String, msg: String) = log(LogLevel.DEBUG, tag, msg)
    override fun info(tag: String, msg: String) = log(LogLevel.INFO, tag, msg)
    override fun warn(tag: String, msg: String) = log(LogLevel.WARN, tag, msg)
    override fun error(tag: String, msg: String) = log(LogLevel.ERROR, tag, msg)
}
