/*
 * Loads a native ad from bid markup as a suspend extension on NativeAdLoader and returns a Result.
 * The steps run in order: get a WebView, start the timer and count the attempt, load the bid, run
 * NativeAdLoadTask on the main dispatcher, parse the ad, then prepare it. Any failure returns
 * early as Result.failure.
 */
package com.moloco.sdk.internal.publisher.nativead

import com.moloco.sdk.acm.MetricEvent
import com.moloco.sdk.acm.TimerEvent
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.createAdErrorInfo
import com.moloco.sdk.internal.publisher.AdListener
import com.moloco.sdk.internal.publisher.InternalAdLoadListener
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.AdRendererErrorType
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NativeAdLoader.loadNativeAd(
    metricsRecord: TimerEvent,
    markup: String,
    adLoadListener: AdListener,
): Result<LoadedNativeAd> {
    val recorder = this.metricsRecorder
    val adLoadStartTs: Long

    // create a Web View
    val exc = webViewProvider.obtainWebView().exceptionOrNull()
    // The cast below requires adLoadListener to be an InternalAdLoadListener.
    if (exc != null) {
        MolocoLogger.error(
            "NativeAdLoader",
            "WebView Error: ${exc.message}",
            exc,
            true
        )
        val errorResult = createAdErrorInfo(
            this.adUnitId,
            MolocoAdError.ErrorType.AD_LOAD_WEBVIEW_FAILED,
            AdRendererErrorType.WEBVIEW_NOT_AVAILABLE_ERROR
        )
        (adLoadListener as InternalAdLoadListener).onAdLoadFailed(errorResult, null)
        // The caller gets the original WebView exception, while the listener gets the built error
        // info.
        return Result.failure(exc)
    }

    // This is set only after the WebView check, so WebView failures are not timed. The same start
    // time goes to NativeAdLoadTask and prepareNativeAd.
    adLoadStartTs = System.currentTimeMillis()
    metricsRecord.timer.startTimeMillis.set(System.currentTimeMillis())
    recorder.recordTimerEvent(this.loadTimerEvent)

    // record load_ad attempts
    recorder.recordCountEvent(
        MetricEvent("load_ad_attempted").also { statsEvent ->
            statsEvent.withTag("ad_type", adFormatType.name.lowercase(Locale.ROOT))
        }
    )

    // Ad Response
    val adLoadResult = this.loadBid(markup, metricsRecord, adLoadListener)
    // The return inside getOrElse exits loadNativeAd itself, so the later steps run only with a
    // successful ad response.
    val adResponse = adLoadResult.getOrElse { exception ->
        return Result.failure(exception)
    }

    // Runs on the main thread before the native ad is parsed
    withContext(
        Dispatchers.Main,
        NativeAdLoadTask(adLoadListener, this, adResponse, adLoadStartTs, null)
    )

    // Get Native Ad
    val result = parseNativeAd(
        adResponse.adm,
        adResponse.ext.nativeConfig,
        adLoadListener
    )
    val nativeAd = result.getOrElse { exception ->
        return Result.failure(exception)
    }

    val getCustomNativeAdResponse = prepareNativeAd(
        adResponse.ext.nativeConfig,
        nativeAd,
        adLoadListener,
        adLoadStartTs
    )
    val loadedNativeAd = getCustomNativeAdResponse.getOrElse { exception ->
        return Result.failure(exception)
    }

    // The result bundles the bid response, the parsed ad and the prepared ad.
    return Result.success(
        LoadedNativeAd(
            adResponse, nativeAd, loadedNativeAd
        )
    )
}
