/*
 * Inspects a crashing thread's stack before passing the crash on. Whichever branch runs, the crash
 * is then handed to the wrapped handler, or, in the Moloco branch, the process ends when none is
 * set. The helper below handles the Moloco frame scan.
 */
package com.moloco.sdk.internal.error.crash

import ad.mediation.AdEvent
import ad.mediation.ChartboostEventTracker
import ad.mediation.DismissReason
import com.moloco.sdk.acm.MetricEvent
import com.moloco.sdk.internal.MolocoLogger
import org.json.JSONObject
import kotlin.system.exitProcess

/**
 * Uncaught exception handler whose behaviour is selected by [mode]:
 * 0 reports crashes coming from the Moloco SDK and then delegates to the previous handler,
 * any other value reports crashes coming from Chartboost as a missing dismiss event.
 */
internal class CrashHandler(
    private val target: Any?,
    private val mode: Int
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, e: Throwable) {
        when (mode) {
            0 -> {
                // Mode 0 requires target to be a CrashHandlerConfig; any other type throws here,
                // inside the handler.
                val config = target as CrashHandlerConfig
                val filterSet = config.filterSet
                var sdkCrashed = false
                for (filter in filterSet.filters) {
                    val cause = e.cause
                    // Only the throwable and its direct cause are scanned; deeper nested causes
                    // are not.
                    if (hasSdkFrame(e.stackTrace) || (cause != null && hasSdkFrame(cause.stackTrace))) {
                        sdkCrashed = true
                        break
                    }
                }
                if (sdkCrashed) {
                    filterSet.metricsRecorder.record(MetricEvent("crash_detected"))
                    MolocoLogger.error("ErrorReportingApi", "SDK Crashed", e)
                } else {
                    MolocoLogger.error("CrashHandlerService", "App Crashed")
                }
                // exitProcess returns Nothing, so with no previous handler the process ends here
                // with status 2 and nothing is delegated.
                val previousHandler = config.handler ?: exitProcess(2)
                previousHandler.uncaughtException(thread, e)
            }

            else -> {
                // A null target is allowed: tracking still runs, but the crash is then passed to
                // no one.
                val handler = target as Thread.UncaughtExceptionHandler?
                val tracker = ChartboostEventTracker.instance
                for (element in e.stackTrace) {
                    if (element != null) {
                        val className = element.className
                        // Any frame whose class name begins with the Chartboost package counts;
                        // the break below sends at most one event per crash.
                        if (className != null && className.startsWith("com.chartboost.sdk")) {
                            val payload = JSONObject()
                                .put("reason", "dismiss_event due to the unhandled exceptions")
                                .put("error", e.toString())
                                .toString()
                            tracker.track(AdEvent(DismissReason.DISMISS_MISSING, payload, "", "", null))
                            break
                        }
                    }
                }
                // Delegation happens whether or not a Chartboost frame was found.
                handler?.uncaughtException(thread, e)
            }
        }
    }

    // Returns true and logs when any frame belongs to the Moloco SDK.
    private fun hasSdkFrame(stackTrace: Array<StackTraceElement>): Boolean {
        for (element in stackTrace) {
            // Uses contains rather than a prefix test, so the package text may appear anywhere in
            // the class name.
            if (element.className.contains("com.moloco.sdk")) {
                MolocoLogger.error("MolocoSDKExceptionFilter", "SDK detected in stacktrace")
                return true
            }
        }
        return false
    }
}
