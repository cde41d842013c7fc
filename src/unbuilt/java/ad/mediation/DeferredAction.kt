/*
 * Wraps one deferred piece of work as a zero-argument function: four untyped slots plus a case
 * index, with the slots cast back to concrete types only when invoke runs. Cases 0 to 2 pass an ad
 * event to a callback sink. They check the ad and then the sink for null, and log instead of
 * delivering when either is null. Cases 3 and 4 build renderer objects from dependency holders.
 * Any other index calls the slot held in ad as a three-argument factory. What each slot means
 * depends entirely on caseIndex, so whoever constructs the object must pass the objects that case
 * expects.
 */
package ad.mediation

import ad.listener.AdCallbackSink
import ad.model.Ad
import app.dispatch.ClickEvent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.n_2
import kotlin.jvm.internal.Lambda

/**
 * Selects which action [DeferredAction.invoke] performs.
 */
private const val CASE_AD_LOADED = 0
private const val CASE_AD_CLICKED = 1
private const val CASE_AD_SHOW_REQUESTED = 2
private const val CASE_RENDERER_FACTORY = 3
private const val CASE_WEBVIEW_RENDERER = 4

/**
 * The slots are typed Any? so one class can serve every case; a mismatched object throws
 * ClassCastException at invoke time, not at construction.
 */
class DeferredAction(
    val ad: Any?,
    val callback: Any?,
    val payload: Any?,
    val context: Any?,
    val caseIndex: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    // The event name is accepted but not stored.
    constructor(
        ad: Ad?,
        callback: AdCallbackSink?,
        @Suppress("UNUSED_PARAMETER") eventName: String?,
        payload: Any?,
        context: AdDescriptor?,
        caseIndex: Int,
    ) : this(ad as Any?, callback as Any?, payload, context as Any?, caseIndex)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Each branch supplies the return value: the event cases return Unit, the renderer cases
        // return the newly built renderer, and the fallback returns the factory's result.
        return when (caseIndex) {
            CASE_AD_LOADED -> {
                val ad = ad as Ad?
                if (ad != null) {
                    val callback = callback as AdCallbackSink?
                    if (callback != null) {
                        val adResult = payload as n_2?
                        callback.onAdLoaded(n_2(ad), adResult)
                    } else {
                        // A missing callback is logged only at info level, while a missing ad is
                        // logged as an error; either way nothing is delivered and Unit is
                        // returned.
                        Logger.info("Callback missing for ${AdDescriptor.describe(context as AdDescriptor, ad)} on onAdLoaded")
                    }
                } else {
                    Logger.error("Ad is missing on onAdLoaded", null)
                }
                Unit
            }

            // Same null checks as the loaded case; here payload must be a ClickEvent or null.
            CASE_AD_CLICKED -> {
                val ad = ad as Ad?
                if (ad != null) {
                    val callback = callback as AdCallbackSink?
                    if (callback != null) {
                        val displayResult = j0_2(14)
                        callback.onAdClicked(displayResult, payload as ClickEvent?)
                    } else {
                        Logger.info("Callback missing for ${AdDescriptor.describe(context as AdDescriptor, ad)} on onAdClicked")
                    }
                } else {
                    Logger.error("Ad is missing on onAdClicked", null)
                }
                Unit
            }

            CASE_AD_SHOW_REQUESTED -> {
                val ad = ad as Ad?
                if (ad != null) {
                    val callback = callback as AdCallbackSink?
                    if (callback != null) {
                        // In this case payload carries a nullable String, which is combined with
                        // the ad to build the value handed to onAdRequestedToShow.
                        val adResult = payload as String?
                        val showResult = j0_2(adResult, ad)
                        callback.onAdRequestedToShow(showResult)
                    } else {
                        Logger.info("Callback missing for ${AdDescriptor.describe(context as AdDescriptor, ad)} on onAdRequestedToShow")
                    }
                } else {
                    Logger.error("Ad is missing on onAdRequestedToShow", null)
                }
                Unit
            }

            CASE_RENDERER_FACTORY -> {
                // Holder values are read through value only when invoke runs, so they reflect the
                // holders' state at that moment rather than at construction.
                val deps = payload as DependencyHolder
                ScheduledRenderer(
                    rawPayload = (ad as AdRequestConfig).rawPayload,
                    scheduledExecutor = (callback as ExecutorHolder).executor.value,
                    renderer = deps.webViewRenderer.value,
                    timerConfig = deps.timerConfig.value,
                    timeoutAnchor = (context as AdComponents).handlingTimeoutCallback(),
                )
            }

            CASE_WEBVIEW_RENDERER -> {
                // Here callback holds the AdComponents and context holds the container holder,
                // unlike case 3, where context holds AdComponents.
                val adComponents = callback as AdComponents
                val deps = payload as DependencyHolder
                val viewState = context as AdContainerHolder
                WebViewAdRenderer(
                    rawPayload = (ad as AdRequestConfig).rawPayload,
                    markupFormat = (ad as AdRequestConfig).markupFormat(),
                    isPlayableAd = (ad as AdRequestConfig).isPlayableAd(),
                    adSize = adComponents.adSize.value,
                    capabilityHandlers = adComponents.capabilityHandlers(),
                    loadPolicy = adComponents.loadPolicy.value,
                    trackingConfig = adComponents.trackingConfig.value,
                    assetRegistry = adComponents.assetRegistry(),
                    analytics = adComponents.analytics.value,
                    callbackHandlers = tj.a_2.v(DeferredComponent(adComponents, 0)),
                    viewBinder = deps.viewBinder.value,
                    lifecycle = deps.lifecycle.value,
                    rendererFactories = adComponents.rendererFactories(),
                    visibilityTracker = deps.visibilityTracker.value,
                    handlingTimeoutCallback = adComponents.handlingTimeoutCallback(),
                    containerState = viewState.containerState.value,
                )
            }

            // Invokes the stored three-argument factory
            else -> {
                // Any index other than 0 to 4 lands here, so ad must hold the factory and the
                // other three slots must hold its arguments, in order.
                val factory = ad as (AdSessionContext, AdRequestParams, AdResponseContext) -> AdSessionResult
                factory.invoke(
                    callback as AdSessionContext,
                    payload as AdRequestParams,
                    context as AdResponseContext,
                )
            }
        }
    }
}
