/*
 * Sends messages to Android's log under one tag. Each helper fixes a severity and calls log, which
 * adds a caller prefix taken from the stack and picks the matching Log method.
 */
package ad.mediation

import android.util.Log
import com.chartboost.sdk.LoggingLevel

object Logger {

    val logLevel: LoggingLevel = LoggingLevel.INTEGRATION

    fun debug(msg: String, throwable: Throwable?) {
        log(LogLevel.DEBUG, msg, throwable)
    }

    fun error(msg: String, throwable: Throwable?) {
        log(LogLevel.ERROR, msg, throwable)
    }

    fun info(msg: String) {
        log(LogLevel.INFO, msg, null)
    }

    fun verbose(msg: String) {
        log(LogLevel.VERBOSE, msg, null)
    }

    fun warning(msg: String) {
        log(LogLevel.WARNING, msg, null)
    }

    fun log(level: LogLevel, msg: String, throwable: Throwable?) {
        // Because logLevel is the constant INTEGRATION, this check always passes and every call is
        // logged.
        if (logLevel == LoggingLevel.ALL || logLevel == LoggingLevel.INTEGRATION) {
            val trace = Thread.currentThread().stackTrace

            // Frame 8 of the current thread's trace is taken as the caller; with eight or fewer
            // frames the prefix is empty.
            val callingMethod = if (trace.size > 8) trace[8] else null
            val className = callingMethod?.className
            val methodName = callingMethod?.methodName

            // Drops the package, so a.b.Foo becomes Foo; with no dot, lastIndexOf yields -1 and
            // the full name remains.
            val shortClassName = className?.substring(className.lastIndexOf('.') + 1)
            val caller = callingMethod?.let { "$shortClassName.$methodName():" } ?: ""

            val tag = "[ChartboostMonetization]"
            val message = "$caller $msg"

            when (level) {
                LogLevel.VERBOSE -> Log.v(tag, message, throwable)
                LogLevel.DEBUG -> Log.d(tag, message, throwable)
                LogLevel.INFO -> Log.i(tag, message, throwable)
                LogLevel.WARNING -> Log.w(tag, message, throwable)
                LogLevel.ERROR -> Log.e(tag, message, throwable)
                LogLevel.ASSERT -> Log.wtf(tag, message, throwable)
            }
        }
    }
}
