/*
 * Runs one of nine unrelated actions on three stored values, picking the action by kind. It casts
 * first, second and third to whatever types that action needs. Building the object does nothing on
 * its own; work happens only when invoke is called, and each call repeats the chosen action.
 * Actions include reporting a recorded impression, calling a stored three-argument function,
 * building loaders and pipelines from holders, removing view listeners, cleaning certificate
 * chains and measuring text width.
 */
package ad.mediation

import ad.callback.AdCallbackSink
import ad.core.Ad
import android.text.Layout
import android.text.Spanned
import android.text.TextPaint
import app.dispatch.ClickEvent
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import kotlin.jvm.internal.Lambda
import network.CertificateHolder
import network.HandshakeInfo
import network.ServerAddress
import textstyle.ScaledSpacingSpan
import textstyle.SpacingSpan
import viewlisteners.ListenerRegistries
import widget.TrackedView
import widget.ViewListener

// Runs one of several deferred actions, chosen by kind, on the values bound at construction.
class ThreeValueAction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Lambda<Any?>(0), () -> Any? {

    /**
     * Drops source, keeps descriptor as third and always selects kind 0, the impression action.
     */
    constructor(
        ad: Ad?,
        callbackSink: AdCallbackSink?,
        @Suppress("UNUSED_PARAMETER") source: String?,
        descriptor: AdDescriptor?
    ) : this(ad, callbackSink, descriptor, 0)

    /**
     * The casts are unchecked, so values that do not match kind only fail with ClassCastException
     * when invoke runs, not at construction.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val ad = first as Ad?
            if (ad != null) {
                val callbackSink = second as AdCallbackSink?
                val descriptor = third as AdDescriptor
                // A missing sink is only logged at info level and nothing is dispatched; either
                // path returns Unit.
                if (callbackSink != null) {
                    callbackSink.dispatch(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j0_2(15))
                } else {
                    Logger.info("Callback missing for ${AdDescriptor.describe(descriptor, ad)} on onImpressionRecorded")
                }
            } else {
                // A missing ad is logged as an error before the callback or descriptor is read.
                Logger.error("Ad is missing on onImpressionRecorded", null)
            }
            Unit
        }
        // Passes the state's context, the state itself and third as options to the function in
        // first, and returns whatever that function returns.
        1 -> {
            val state = second as AdRequestState
            (first as (Any?, Any?, Any?) -> Any?).invoke(
                state.context,
                state,
                third as AdRequestOptions
            )
        }
        2 -> {
            val components = second as AdComponents
            // The dependencies are resolved here so that their lazy initializers run.
            (first as DependencyHolder).sdkInitializer.value
            components.networkService
            components.requestBodyBuilder
            (third as AdTrackerHolder).tracker
            components.session
            AdRequestHandler()
        }
        3 -> (first as AdRequestConfig).let { req ->
            TimerConfig(
                req.context,
                req.timerSource.value,
                (second as AdComponents).storage,
                second.reference,
                (third as AdContainerHolder).container.value
            )
        }
        // AdLoader receives its six lazies in a mixed order: session 2, tracker 0, session 1,
        // first, tracker 1, tracker 2.
        4 -> {
            val trackerHolder = second as AdTrackerHolder
            val trackerLazy0 = lazy(TrackerProvider(trackerHolder, 0))
            val sessionHolder = third as Lazy<*>
            val sessionLazy1 = lazy(SessionProvider(sessionHolder, 1))
            val sessionLazy2 = lazy(SessionProvider(sessionHolder, 2))
            val trackerLazy1 = lazy(TrackerProvider(trackerHolder, 1))
            val trackerLazy2 = lazy(TrackerProvider(trackerHolder, 2))
            AdLoader(sessionLazy2, trackerLazy0, sessionLazy1, first as Lazy<*>, trackerLazy1, trackerLazy2)
        }
        5 -> {
            val req = first as AdRequestConfig
            val tracker = (second as AdTrackerHolder).tracker
            val binding = ClickEvent(req.preferences, tracker)
            val recorder = ClickEventRecorder(binding, tracker)
            val source = ClickEventSource(binding)
            val handler = AdRequestHandler()
            val secondSource = ClickEventSource(binding)
            val config = third as AdConfigHolder
            val primary = config.primaryConfig.value
            val secondary = config.secondaryConfig.value
            // Computed for its lazy initializer only; the value is not used here.
            config.configId.value
            val pipeline = ClickPipeline(recorder, source, handler, secondSource, primary, secondary)
            // The callback is attached only after the pipeline is built, so the constructor cannot
            // see it.
            pipeline.callback = PipelineCallback(2)
            pipeline
        }
        // The listener is removed from both the view's attach-state listeners and its registry, so
        // that neither keeps a reference to it.
        6 -> {
            (first as TrackedView).removeOnAttachStateChangeListener(
                second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k
            )
            ListenerRegistries.registryOf(first as TrackedView).listeners.remove(third as ViewListener)
            Unit
        }
        7 -> {
            // With no chainCleaner the peer list is used unchanged, but every entry is still cast,
            // so a certificate that is not X.509 throws.
            val peerCertificates = second as List<Certificate>
            val chainCleaner = (first as CertificateHolder).chainCleaner
            (chainCleaner?.clean(peerCertificates, third as String) ?: peerCertificates)
                .map { it as X509Certificate }
        }
        8 -> {
            val cfg = first as ViewTracker
            val paint = third as TextPaint
            val text = second as CharSequence
            // Cached boring-layout metrics give the width when present; otherwise the full text is
            // measured with the paint.
            val width = (cfg.boringMetrics.value?.width?.toFloat())
                ?: Layout.getDesiredWidth(text, 0, text.length, paint)
            when {
                // A zero width is returned as it is; plain text without spans gets the half pixel
                // only for letter spacing.
                width == 0f -> width
                text !is Spanned -> if (paint.letterSpacing != 0f) width + 0.5f else width
                else -> {
                    // nextSpanTransition returns text.length only when no span of that type starts
                    // or ends in the text.
                    val extra = paint.letterSpacing != 0f
                    val needsPadding =
                        !extra && text.nextSpanTransition(-1, text.length, SpacingSpan::class.java) == text.length &&
                            text.nextSpanTransition(-1, text.length, ScaledSpacingSpan::class.java) == text.length
                    // Half a pixel is added when the paint has letter spacing or the text carries
                    // a spacing span. For example, width 100 with letterSpacing 0.05 gives 100.5.
                    if (needsPadding) width else width + 0.5f
                }
            }
        }
        else -> (first as CertificateHolder).chainCleaner!!.clean(
            (second as HandshakeInfo).peerCertificates(),
            (third as ServerAddress).url.host
        )
    }
}
