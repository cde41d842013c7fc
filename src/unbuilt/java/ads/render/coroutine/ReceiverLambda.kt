/*
 * Calls one of several bound function references, chosen by the caseIndex fixed at construction.
 * The bound object sits in receiver, and each branch casts the argument to the type it expects.
 * Most branches forward to a single method of the receiver. Two branches build an ad renderer from
 * a bid and return it. The largest branch fills the receiver's renderer state, restarts its
 * visibility collector, and adds the renderer, an optional touch overlay and a privacy view as
 * children of the receiver.
 */
package ads.render.coroutine

import ads.render.coroutine.flow.FlowKt
import ads.render.coroutine.internal.MainDispatcherLoader
import ads.render.errors.ErrorMappers
import ads.render.util.SizeUtils
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import app.ads.SuspendLambdaDispatcher
import app.dispatch.ClickEvent
import app.dispatch.CrashFilterSet
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity
import kotlin.coroutines.Continuation

/**
 * Adapts one-argument calls to a bound target. arity, receiver, owner, name, signature and flags
 * go unchanged to the j_2 base, and only caseIndex decides which branch invoke runs.
 */
class ReceiverLambda(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val caseIndex: Int,
) : kotlin.jvm.internal.j_2(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    /**
     * Every branch casts p1 before use, so an argument of the wrong type throws ClassCastException
     * instead of reaching the receiver. Branches with no result return Unit explicitly because the
     * function type is (Any?) -> Any?.
     */
    override fun invoke(p1: Any?): Any? {
        // Each index stands for one bound function reference
        return when (caseIndex) {
            0 ->
            {
                // The nullable cast lets a null cause pass through to onParentCancelled unchanged.
                val p1 = p1 as Throwable?
                (receiver as ParentJobNode).onParentCancelled(p1)
                Unit
            }
            1 ->
            {
                // Any Number is accepted and converted by toLong, so an Int 5 arrives as 5L and a
                // Double 2.9 as 2L.
                val c = (p1 as Number).toLong()
                (receiver as com.moloco.sdk.internal.publisher.h_2).a(c)
            }
            2 ->
            {
                val p1 = p1 as com.moloco.sdk.internal.ortb.model.f_2
                (receiver as com.moloco.sdk.internal.publisher.o0_2).let { adView ->
                    val scope = adView.p
                    val context = adView.a
                    val adSize = adView.k
                    // context is read from adView.a before this call and rendererContext is read
                    // again after it, so the two locals hold whatever the field contains at those
                    // two moments.
                    adView.a(null)
                    val rendererContext = adView.a
                    val crashHandler = adView.c
                    val nativeAdapterProvider = adView.f
                    val mediaPlayerProvider = adView.h as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.t_2
                    val clickHandlerFactory = adView.j
                    val webViewRepository = adView.l
                    val broadcastReceiverEvents = adView.r
                    // falls back to the shared default configuration when the bid carries none
                    val rendererConfig = p1.d.a
                        ?: (com.moloco.sdk.internal.l.a.value as com.moloco.sdk.internal.ortb.model.c0_2)
                    val buttonConfig = com.moloco.sdk.internal.l.a(rendererConfig, true)
                    val rendererSettings = com.moloco.sdk.internal.l.e(rendererConfig, true)
                    // The same buttonConfig object fills both button slots of the options.
                    val rendererOptions = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.m_2(
                        rendererSettings,
                        buttonConfig,
                        buttonConfig
                    )
                    // loads the dispatchers before the ad scope is built
                    Dispatchers.Default
                    // The ad scope gets its own new Job on the main dispatcher, so cancelling it
                    // ends the renderer's work without touching the adView scope used by the
                    // collectors below.
                    val adScope = CoroutineUtils.createScope(MainDispatcherLoader.dispatcher.plus(CoroutineUtils.newJob()))
                    val lazyJvmAdRenderer = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.v_2(
                        rendererContext,
                        crashHandler,
                        p1,
                        rendererOptions,
                        nativeAdapterProvider,
                        mediaPlayerProvider,
                        clickHandlerFactory,
                        adScope,
                        webViewRepository,
                        broadcastReceiverEvents
                    )
                    val rendererState = adView.q
                    val usesClose = p1.c
                    // zIndex stays null when the bid has no c value; otherwise it wraps that value
                    // in b0_2.
                    val zIndex = if (usesClose != null) com.moloco.sdk.internal.publisher.b0_2(usesClose) else null
                    val closableUrl = p1.d.e?.a?.b
                    val clickUrl = p1.d.e?.a?.a
                    // hasClosable is true only when p1.d.e?.a exists, and it later decides whether
                    // the touch overlay is added. When that value is null, closableUrl and
                    // clickUrl are null too.
                    val hasClosable = p1.d.e?.a != null
                    rendererState.b = lazyJvmAdRenderer
                    rendererState.c = p1.d.d
                    rendererState.d = zIndex
                    rendererState.f = closableUrl
                    rendererState.g = clickUrl
                    rendererState.a = hasClosable
                    lazyJvmAdRenderer.setAdShowListener(adView.v)
                    // Cancelling the previous collector before launching a new one keeps a single
                    // collector attached to this state. On the first call e is null and nothing is
                    // cancelled.
                    val disposableHandle = rendererState.e as StandaloneCoroutine?
                    disposableHandle?.cancel(null)
                    val adRendererApi = rendererState.b as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.f_2?
                    val visibilityFlow = if (!adView.e && adRendererApi != null)
                        adRendererApi.m()
                    else
                        adView.isViewShown()
                    val coolDownObserver = ClickEvent(visibilityFlow, com.moloco.sdk.internal.publisher.j0_2(2, null, 0))
                    val stateAccessor = com.moloco.sdk.internal.publisher.k0_2(adView, rendererState, null)
                    // The launched job is stored in rendererState.e so the next run of this branch
                    // can cancel it.
                    rendererState.e = FlowKt.launchIn(CrashFilterSet(9, coolDownObserver, stateAccessor), scope)
                    val width = adSize.b
                    val height = adSize.c
                    // Width and height come from adSize.b and .c and are converted by
                    // SizeUtils.toPixels. The renderer view is added first, so later children are
                    // drawn above it.
                    val widthPx = SizeUtils.toPixels(width)
                    val heightPx = SizeUtils.toPixels(height)
                    adView.addView(lazyJvmAdRenderer, FrameLayout.LayoutParams(widthPx, heightPx))
                    if (rendererState.a) {
                        // This overlay is transparent because the color's alpha byte is zero, so
                        // it can take touches without hiding the ad.
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.d0_2(context, 0).apply {
                            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                            setBackgroundColor(Color.TRANSPARENT)
                            // The same shared flow is handed to both the coroutine launched in the
                            // adView scope and the touch listener, which links the overlay's
                            // touches to that coroutine. The coroutine is started before the
                            // listener is set.
                            val criticalProgressChannel = FlowKt.mutableSharedFlow(0, 0, 7)
                            CoroutineUtils.launch(scope, null, SuspendLambdaDispatcher(criticalProgressChannel, adView, null, 8), 3)
                            setOnTouchListener(com.moloco.sdk.internal.publisher.i0_2(adView, this, criticalProgressChannel))
                            val overlayHeight = SizeUtils.toPixels(height)
                            // The initial match-parent layout params are replaced here, so the
                            // overlay spans the parent's width but is only as tall as the
                            // converted ad height.
                            adView.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, overlayHeight))
                        }
                    }
                    val adapterProvider = adView.f
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.g_2(adapterProvider, context).apply {
                        // Wrap-content size with start and bottom gravity pins this view to the
                        // lower leading corner. setPadding then adds 12 pixels at the start and
                        // bottom edges.
                        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                            gravity = Gravity.START or Gravity.BOTTOM
                        }

                        setPadding(12, 0, 0, 12)
                        setPrivacyUrl("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html")
                        setOnButtonRenderedListener(com.ironsource.sdk.controller.a0_2(adView, 2))
                        adView.addView(this)
                    }
                    // The renderer view is this branch's result, returned only after all children
                    // are in place.
                    lazyJvmAdRenderer
                }
            }
            3 ->
            {
                val c = (p1 as Number).toLong()
                (receiver as com.moloco.sdk.internal.publisher.h_2).a(c)
            }
            4 ->
            {
                val p1 = p1 as com.moloco.sdk.internal.ortb.model.f_2
                (receiver as com.moloco.sdk.internal.publisher.a1_2).let { publisherAd ->
                    val jsErrorHandler = publisherAd.h
                    val mediaPlayerProvider = publisherAd.j
                    val crashHandler = publisherAd.c
                    val nativeAdapterProvider = publisherAd.f
                    val context = publisherAd.a
                    publisherAd.a(null)
                    val adMarkup = p1.a
                    val adm = p1.d
                    val billingResultWrapper = p1.c
                    val element = adm.c
                    val adRenderer = adm.a
                    val expirationInMs = adm.d
                    // When element.a is true, the c_2 renderer is built from the raw ad markup. A
                    // null element or a false a selects the a0_2 renderer, built from the whole
                    // bid.
                    if (element?.a == true) {
                        val perfTimestampImpl = com.moloco.sdk.internal.services.x_2(nativeAdapterProvider, crashHandler)
                        val openMeasurementController = publisherAd.l
                        val perfConfig = com.moloco.sdk.service_locator.i_2.a()
                        val openWrapProvider = com.moloco.sdk.service_locator.j_2.b()
                        val markupRenderer = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.c_2(
                            context,
                            adMarkup,
                            perfTimestampImpl,
                            mediaPlayerProvider,
                            perfConfig,
                            openWrapProvider,
                            openMeasurementController
                        )
                        // Both paths store the renderer, expiration and bid info on jsErrorHandler
                        // in the same way. bidInfo is null when the bid has no c value.
                        jsErrorHandler.renderer = markupRenderer
                        jsErrorHandler.expiration = expirationInMs
                        jsErrorHandler.bidInfo = billingResultWrapper?.let { com.moloco.sdk.internal.publisher.b0_2(it) }
                        markupRenderer
                    } else {
                        // Only this path refreshes q and r, and r becomes null when adRenderer is
                        // null.
                        publisherAd.q = publisherAd.g.invoke(adRenderer) as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.m_2
                        publisherAd.r = adRenderer?.g
                        val bidRenderer = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.a0_2(
                            context,
                            crashHandler,
                            p1,
                            nativeAdapterProvider,
                            mediaPlayerProvider
                        )
                        jsErrorHandler.renderer = bidRenderer
                        jsErrorHandler.expiration = expirationInMs
                        jsErrorHandler.bidInfo = billingResultWrapper?.let { com.moloco.sdk.internal.publisher.b0_2(it) }
                        bidRenderer
                    }
                }
            }
            5 ->
            {
                // The continuation is passed on as-is, and whatever b returns becomes the result
                // of invoke.
                val p1 = p1 as Continuation<Any?>
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.i0_2).b(p1)
            }
            6 ->
            {
                val p1 = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.b_2).let { _ ->
                    StaticAdActivity.d?.let { it.d.c.a(p1) }
                }
                Unit
            }
            7 ->
            {
                val p1 = p1 as Continuation<Any?>
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.s_2).b(p1)
            }
            8 ->
            {
                val p1 = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m0_2).let { adController ->
                    if (adController.j) {
                        val i = adController.i
                        i?.a(ErrorMappers.mapMraidFullscreenError(p1))
                    } else {
                        val h = adController.h
                        h?.a(ErrorMappers.mapMraidFullscreenError(p1))
                    }
                }
                Unit
            }
            9 ->
            {
                // The double cast first checks that the receiver is an r_2, then calls f through
                // the k type.
                val p1 = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2
                        as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.k).f(p1)
                Unit
            }
            10 ->
            {
                // The error is wrapped in c_2 before it reaches the renderer's a method.
                val p1 = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.l
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2).let { linearRenderer ->
                    linearRenderer.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.c_2(p1))
                }
                Unit
            }
            11 ->
            {
                val p1 = p1 as Boolean
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2).let { linearRenderer ->
                    val errorListener = linearRenderer.h
                    val resetPositionCommand = linearRenderer.i
                    // The new flag goes into the reset command first. Then tracking list c fires
                    // for true and list d for false, and a null list fires nothing.
                    resetPositionCommand.updateState(null, p1)
                    val timeoutListener = linearRenderer.v
                    val handler = linearRenderer.y
                    if (p1) {
                        val trackingUrls = timeoutListener.c
                        if (trackingUrls != null) {
                            // Both lists go through the same k.a call with the renderer's handler
                            // and error listener; only the chosen list differs.
                            timeoutListener.k.a(trackingUrls, null, handler, errorListener)
                        }
                    } else {
                        val trackingUrls = timeoutListener.d
                        if (trackingUrls != null) {
                            timeoutListener.k.a(trackingUrls, null, handler, errorListener)
                        }
                    }
                }
                Unit
            }
            12 ->
            {
                // Same dispatch as index 9. The else branch below handles every index above 12 in
                // the same way.
                val p1 = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2
                        as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.k).f(p1)
                Unit
            }
            else ->
            {
                val p1 = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2
                        as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.k).f(p1)
                Unit
            }
        }
    }
}
