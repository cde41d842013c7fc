/*
 * Wraps a single delegate object and an integer kind, and every interface method casts the
 * delegate to the type it needs, then forwards, aggregates or branches on kind. The secondary
 * constructors build the delegate and fix the kind together. An instance therefore works only
 * through the methods that match how it was built; other methods fail with ClassCastException.
 * Loader methods treat the delegate as an array of e1_2 and combine the loaders' positions, while
 * the ad listener methods choose a delegate type by kind. requestBidToken in the companion uses
 * the delegate as an HTTP client and reports every failure as a b0_2 result instead of throwing.
 */
package app.lorveno

import ac.e1_2
import ac.f0_2
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import ba.n_2
import bg.o_2
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.facebook.ads.AdView
import com.facebook.ads.internal.api.AdViewParentApi
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.protobuf.InvalidProtocolBufferException
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.b0_2
import com.moloco.sdk.internal.c0_2
import com.moloco.sdk.internal.q_2
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.UnknownHostException
import java.util.EnumSet
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import o8.l

/**
 * Implements several ad callback, loader and constructor interfaces in one class.
 *
 * @property delegate The wrapped object the calls are handed to
 * @property kind Discriminator for behavior selection
 */
class AdCallbackAdapter(
    @JvmField val delegate: Any?,
    @JvmField val kind: Int
) : BiddingTokenCallback,
    e1_2,
    ad.a_2,
    PAGAppOpenAdInteractionListener,
    PAGInterstitialAdInteractionListener,
    PAGNativeAdInteractionListener,
    PAGRewardedAdInteractionListener,
    o_2,
    AdViewParentApi,
    InstallReferrerStateListener,
    AdShowListener {

    /**
     * Companion object for static access.
     */
    companion object {
        @Volatile
        @JvmField
        var sharedInstance: AdCallbackAdapter? = null

        /**
         * Builds a new request from com.moloco.sdk.c_2.b() on every call and serializes it to
         * bytes, which requestBidToken sends as the request body.
         */
        @JvmStatic
        fun buildBidRequestBytes(): ByteArray {
            return com.moloco.sdk.c_2.b().build()
                    .toByteArray()
        }

        /**
         * Posts a bid token request to [url] with the HTTP client held by [adapter] and parses
         * the protobuf reply into a bid token and public key.
         *
         * Timeouts, unreachable hosts, other request failures, non-OK statuses and unparsable
         * replies come back as error results.
         */
        @JvmStatic
        @OptIn(ExperimentalStdlibApi::class)
        suspend fun requestBidToken(adapter: AdCallbackAdapter, url: String): Any {
            // Declared outside the try so that it is assigned only when the request succeeds;
            // every catch branch returns, so the code after the try always has a response.
            val response: li.b_2
            try {
                // The cast is inside the try, so an adapter not built with the three-argument HTTP
                // client constructor (kind 28) lands in the generic Exception branch and returns
                // code -100.
                val httpClient = adapter.delegate as ci.f_2
                val requestBuilder = ki.d_2()
                l.M(requestBuilder, url)
                l.D(requestBuilder, ck.x_2(adapter, 7))
                com.moloco.sdk.internal.publisher.g0_2.w(requestBuilder, oi.c_2.b)
                // The body is rebuilt for every request, so no bytes are shared between calls.
                val serializedBidRequest = buildBidRequestBytes()
                requestBuilder.d = serializedBidRequest
                // typeOf needs the ExperimentalStdlibApi opt-in; its javaType, the ByteArray class
                // and the KType are passed together so the builder gets the body's full type.
                val requestBodyType = typeOf<ByteArray>()
                requestBuilder.b(ol.f_2.E(requestBodyType.javaType, ByteArray::class, requestBodyType))
                a.a_2.b(requestBuilder, 2800L)
                requestBuilder.c(oi.s_2.c)
                // The request runs only after all builder steps above, because the body, type,
                // value 2800L and method must already be set.
                response = li.i_2(requestBuilder, httpClient).c()
            } catch (e: ii.r0_2) {
                // This branch must stay ahead of the Exception catch, or a timeout would be
                // reported as the unknown-exception code -100 instead of -101.
                MolocoLogger.error("BidTokenApi", "Request timeout exception", e)
                return b0_2(
                    q_2(
                        "bidtoken request failed due to timeout",
                        -101
                    )
                )
            } catch (e: UnknownHostException) {
                // A host that cannot be resolved maps to -102, which lets callers tell it apart
                // from timeouts (-101) and all other failures (-100).
                MolocoLogger.error("BidTokenApi", "Unknown Host Request exception", e)
                return b0_2(
                    q_2(
                        "bidtoken request failed due to not being able to connect to host",
                        -102
                    )
                )
            } catch (e: Exception) {
                // Catches every remaining exception from building or executing the request,
                // including a wrong delegate type, and always returns code -100.
                MolocoLogger.error("BidTokenApi", "Bid Token API Request exception", e)
                return b0_2(
                    q_2(
                        "bidtoken request failed due to unknown exception",
                        -100
                    )
                )
            }

            // Any status other than oi.u_2.c is returned with that status's own `a` value as the
            // code, not a fixed negative number.
            if (response.f() != oi.u_2.c) {
                return b0_2(
                    q_2(
                        "bidtoken request failed",
                        response.f().a
                    )
                )
            }

            return try {
                val call = response.b()
                val responseBodyType = typeOf<ByteArray>()
                // The body is read as a ByteArray by passing the same reflected type triple used
                // for the request body.
                val responseBody = call.a(
                    ol.f_2.E(responseBodyType.javaType, ByteArray::class, responseBodyType)
                ) as ByteArray
                // Parsing can throw InvalidProtocolBufferException, which is caught below; other
                // exceptions from reading the body are not caught here and propagate out.
                val bidResponse = com.moloco.sdk.g_2.f(responseBody)
                val bidToken: String = bidResponse.b()
                val publicKey: String = bidResponse.d()
                // When bidResponse.e() is true, a g_2 is built from the nested c().c() value;
                // otherwise the shared f_2.a instance is used.
                val tokenConfig: com.moloco.sdk.internal.services.bidtoken.g_2 = if (bidResponse.e()) {
                    com.moloco.sdk.internal.services.bidtoken.g_2(bidResponse.c().c())
                } else {
                    com.moloco.sdk.internal.services.bidtoken.f_2.a
                }
                // Success wraps bid token, public key and config in m_2 inside c0_2, the
                // counterpart of the b0_2 errors.
                c0_2(com.moloco.sdk.internal.services.bidtoken.m_2(bidToken, publicKey, tokenConfig))
            } catch (e: InvalidProtocolBufferException) {
                // The parse failure reuses status oi.u_2.j's code and puts the exception text in
                // the message.
                b0_2(
                    q_2(
                        "Bidtoken parsing failed. Reason: $e",
                        oi.u_2.j.a
                    )
                )
            }
        }
    }

    /**
     * Secondary constructor for TextView delegation.
     */
    constructor(textView: TextView) : this(a4.g_2(textView), 2)

    /**
     * Secondary constructor for EditText delegation.
     */
    constructor(editText: EditText) : this(s5.b_2(editText), 1)

    /**
     * Creates the delegate that belongs to the given kind.
     */
    constructor(kind: Int) : this(when (kind) {
        // Kinds 7, 16, 17 and 18 get their own delegate here; every other kind, such as 14, gets
        // an empty HashSet.
        7 -> AtomicReference<Any?>(null)
        16 -> c1.b_2()
        17 -> {
            // On API level P and above the delegate is od.e_2(13); below it, ff.e_2(14).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                od.e_2(13)
            } else {
                ff.e_2(14)
            }
        }
        18 -> qc.u_2(10)
        else -> HashSet<Any?>()
    }, kind)

    /**
     * Secondary constructor holding a counter that starts at zero.
     */
    constructor(ready: od.e_2) : this(
        AtomicLong(0L), 26
    )

    /**
     * Secondary constructor for HTTP client binding.
     */
    constructor(
        httpClient: ci.f_2,
        l1: com.moloco.sdk.internal.services.bidtoken.l,
        h: com.moloco.sdk.internal.services.bidtoken.h_2
    ) : this(httpClient, 28)

    /**
     * Wraps an app events logger created for the given id.
     */
    constructor(context: Context, applicationId: String?) : this(
        com.facebook.appevents.m_2(
            context,
            applicationId
        ), 22
    )

    /**
     * Wraps an install referrer client.
     */
    constructor(referrerClient: InstallReferrerClient, callback: od.e_2) : this(
        referrerClient, 23
    )

    /**
     * Wraps an app events logger without an id.
     */
    constructor(context: Context) : this(
        com.facebook.appevents.m_2(context, null), 22
    )

    override fun construct(): Any {
        // Kind 14 expects the delegate to be a no-argument Constructor; every other kind expects
        // it to be a java.lang.reflect.Type describing an EnumSet.
        return when (kind) {
            14 -> {
                val constructor: Constructor<*> = delegate as Constructor<*>

                try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke $constructor with no args", e)
                } catch (e: InvocationTargetException) {
                    // The target exception is unwrapped, so the RuntimeException's cause is what
                    // the constructor body threw, not the reflection wrapper.
                    throw RuntimeException("Failed to invoke $constructor with no args", e.getTargetException())
                } catch (e: IllegalAccessException) {
                    // An inaccessible constructor is turned into an AssertionError, not a
                    // RuntimeException.
                    throw AssertionError(e)
                }
            }
            else -> {
                val type: Type = delegate as Type

                // A raw EnumSet type is rejected with gson's o_2. A parameterized type such as
                // EnumSet<Color> passes, and argument 0 (Color) becomes the element class.
                if (type !is ParameterizedType) {
                    throw com.google.gson.o_2("Invalid EnumSet type: " + type.toString())
                }
                val elementType: Type = type.getActualTypeArguments()[0]
                // A wildcard or type variable argument is not a Class, so it is rejected in the
                // same way; the result is always an empty set.
                if (elementType !is Class<*>) {
                    throw com.google.gson.o_2("Invalid EnumSet type: " + type.toString())
                }
                // The element class is only known at runtime, so the type argument is erased here.
                @Suppress("UNCHECKED_CAST")
                EnumSet.noneOf(elementType as Class<Nothing>)
            }
        }
    }

    /**
     * Attempts to continue loading on the wrapped loaders.
     *
     * @param positionUs The current playback position in microseconds.
     * @return Whether progress was made.
     */
    override fun continueLoading(positionUs: Long): Boolean {
        // Accumulates across passes, so true means at least one loader reported progress in any
        // pass.
        var madeProgress: Boolean = false
        // Repeats passes until all loaders have finished (MIN_VALUE) or a whole pass makes no
        // progress, because one loader advancing can make another eligible.
        while (true) {
            val bufferedExclusivePositionUs: Long = getNextLoadPositionUs()
            if (bufferedExclusivePositionUs == Long.MIN_VALUE) {
                break
            }
            var loadedAtLeastOne: Boolean = false
            for (loader: e1_2 in delegate as Array<e1_2>) {
                val nextLoadPositionUs: Long = loader.getNextLoadPositionUs()
                // Example with positionUs 1000 and loaders at 500 and 2000: the minimum is 500.
                // The first loader matches it and continues; the second is neither the minimum nor
                // at or behind 1000, so it is skipped.
                if (nextLoadPositionUs == bufferedExclusivePositionUs
                    || (nextLoadPositionUs != Long.MIN_VALUE && nextLoadPositionUs <= positionUs)
                ) {
                    // Non-short-circuit `or` makes sure every eligible loader is asked to
                    // continue, even after one has already returned true.
                    loadedAtLeastOne = loadedAtLeastOne or loader.continueLoading(positionUs)
                }
            }
            madeProgress = madeProgress or loadedAtLeastOne
            if (!loadedAtLeastOne) {
                break
            }
        }
        return madeProgress
    }

    /** Returns the smallest buffered position of the wrapped loaders, or [Long.MIN_VALUE] if none has one.  */
    override fun getBufferedPositionUs(): Long {
        // MAX_VALUE is a sentinel for "no loader reported"; loaders returning MIN_VALUE are left
        // out of the minimum.
        var bufferedPositionUs: Long = Long.MAX_VALUE
        for (loader: e1_2 in delegate as Array<e1_2>) {
            val loaderBufferedPositionUs: Long = loader.getBufferedPositionUs()
            if (loaderBufferedPositionUs != Long.MIN_VALUE) {
                bufferedPositionUs = Math.min(bufferedPositionUs, loaderBufferedPositionUs)
            }
        }
        // Example: positions 3000, MIN_VALUE and 1200 give 1200; an empty array or all MIN_VALUE
        // gives MIN_VALUE.
        return if ((bufferedPositionUs == Long.MAX_VALUE)) Long.MIN_VALUE else bufferedPositionUs
    }

    private fun noOp() {
    }

    /** Returns the next load time, or [Long.MIN_VALUE] if loading has finished.  */
    override fun getNextLoadPositionUs(): Long {
        // Same scheme as the buffered position: the smallest next load position among loaders that
        // are not finished. For example, 800 and MIN_VALUE give 800.
        var nextLoadPositionUs: Long = Long.MAX_VALUE
        for (loader: e1_2 in delegate as Array<e1_2>) {
            val loaderNextLoadPositionUs: Long = loader.getNextLoadPositionUs()
            if (loaderNextLoadPositionUs != Long.MIN_VALUE) {
                nextLoadPositionUs = Math.min(nextLoadPositionUs, loaderNextLoadPositionUs)
            }
        }
        return if ((nextLoadPositionUs == Long.MAX_VALUE)) Long.MIN_VALUE else nextLoadPositionUs
    }

    fun getCachedAd(): a6.h_2? {
        // Both the f(true) call and the lookup by (b as b_2).a happen while holding the monitor of
        // source.d, so other code synchronized on that lock cannot run between them.
        val source = delegate as a6.a_2
        val lock = source.d as a6.f_2
        val cachedAd: a6.c_2? = synchronized(lock) {
            source.f(true)
            lock.e((source.b as a6.b_2).a)
        }
        // A found entry is wrapped in h_2 with the value 0; a missing entry stays null.
        return if (cachedAd != null) a6.h_2(cachedAd, 0) else null
    }

    /**
     * The encoder is built from the four fields of the cf.d_2 config held in the delegate.
     */
    fun serializeToString(instance: Any?): String {
        val stringWriter: StringWriter = StringWriter()
        try {
            val config = delegate as cf.d_2
            val encoder = cf.e_2(stringWriter, config.a, config.b, config.c, config.d)
            // The steps run in this order: h with the instance, then j, then a flush of encoder.b.
            // The writer's text is read only after the flush.
            encoder.h(instance)
            encoder.j()
            encoder.b.flush()
        } catch (ignore: IOException) {
        }

        return stringWriter.toString()
    }

    /** Returns whether any wrapped loader is currently loading data.  */
    override fun isLoading(): Boolean {
        // Returns as soon as one loader is loading; an empty array gives false.
        for (loader: e1_2 in delegate as Array<e1_2>) {
            if (loader.isLoading()) {
                return true
            }
        }
        return false
    }

    fun getConfig(): bb.c_2 {
        // Only valid when the delegate is a bb.c_2; otherwise it throws ClassCastException.
        return delegate as bb.c_2
    }

    fun getUuid(): UUID {
        // Every instance returns the same shared wa.g_2.a value.
        return wa.g_2.a
    }

    fun getVersion(): Int {
        return 1
    }

    fun logEvent(parameters: Bundle?, eventName: String?) {
        // The event is forwarded only when com.facebook.l0_2.b() returns true; otherwise it is
        // dropped silently. The delegate must come from one of the Context constructors (kind 22).
        if (com.facebook.l0_2.b()) {
            (delegate as com.facebook.appevents.m_2)
                .g(parameters, eventName)
        }
    }

    /**
     * Attach and detach have no effect for any kind.
     */
    fun onAttachView(parent: f0_2?) {
    }

    fun onDetachView(parent: f0_2?) {
    }

    /**
     * The nullable cast means a null delegate ignores the call, while a delegate of another type
     * throws ClassCastException; the three Moloco callbacks below behave the same way.
     */
    override fun onAdClicked(molocoAd: MolocoAd) {
        (delegate as AdShowListener?)?.onAdClicked(molocoAd)
    }

    override fun onAdDismissed() {
        // Kind 9 reads ba.c_2, kind 10 reads ba.h_2, kind 11 does nothing, and every other kind is
        // treated as n_2. A null callback `e` means nothing is reported.
        when (kind) {
            9 -> {
                (delegate as ba.c_2).e?.onAdClosed()
            }

            10 -> {
                (delegate as ba.h_2).e?.onAdClosed()
            }

            11 -> {}
            else -> {
                (delegate as n_2).e?.onAdClosed()
            }
        }
    }

    override fun onAdHidden(molocoAd: MolocoAd) {
        (delegate as AdShowListener?)?.onAdHidden(molocoAd)
    }

    override fun onAdShowFailed(molocoAdError: MolocoAdError) {
        (delegate as AdShowListener?)?.onAdShowFailed(molocoAdError)
    }

    override fun onAdShowSuccess(molocoAd: MolocoAd) {
        (delegate as AdShowListener?)?.onAdShowSuccess(molocoAd)
    }

    override fun onAdShowed() {
        when (kind) {
            9 -> {
                val ad = delegate as ba.c_2
                val callback = ad.e
                if (callback != null) {
                    // onAdOpened comes before reportAdImpression, and both are skipped when the
                    // callback is null.
                    callback.onAdOpened()
                    ad.e.reportAdImpression()
                }
            }

            10 -> {
                val ad = delegate as ba.h_2
                val callback = ad.e
                if (callback != null) {
                    callback.onAdOpened()
                    ad.e.reportAdImpression()
                }
            }

            // Kind 11 reports only an impression, through field f, with no opened event.
            11 -> {
                (delegate as ba.l).f?.reportAdImpression()
            }
            else -> {
                val ad = delegate as n_2
                val callback = ad.e
                if (callback != null) {
                    callback.onAdOpened()
                    ad.e.reportAdImpression()
                }
            }
        }
    }

    /**
     * The token, even if null, is always reported as a success on the SignalCallbacks delegate.
     */
    override fun onBiddingTokenCollected(bidToken: String?) {
        (delegate as SignalCallbacks).onSuccess(bidToken)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // Passes the new configuration to the wrapped AdView; the delegate must be an AdView.
        AdView.`access$001`(delegate as AdView, newConfig)
    }

    /**
     * A disconnect writes no preference and does not retry.
     */
    override fun onInstallReferrerServiceDisconnected() {
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // When CrashShieldHandler.isObjectCrashing(this) returns true, the callback does nothing;
        // any Throwable thrown below goes to CrashShieldHandler.handleThrowable and does not
        // propagate.
        if (CrashShieldHandler.isObjectCrashing(this)) return
        try {
            when (responseCode) {
                InstallReferrerClient.InstallReferrerResponse.OK -> {
                    val referrerDetails: ReferrerDetails = try {
                        (delegate as InstallReferrerClient).getInstallReferrer()
                    } catch (e: RemoteException) {
                        // If reading the referrer fails, the method returns before the updated
                        // flag is written, so is_referrer_updated stays unset.
                        return
                    }
                    val referrerUrl: String? = referrerDetails.getInstallReferrer()

                    // Store the install referrer when it comes from Facebook
                    if (referrerUrl != null && (zj.m_2.k0(referrerUrl, "fb", false)
                                || zj.m_2.k0(referrerUrl, "facebook", false))
                    ) {
                        // The referrer string is stored only when zj.m_2.k0 accepts it against
                        // "fb" or "facebook".
                        com.facebook.u_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                            .edit()
                            .putString("install_referrer", referrerUrl)
                            .apply()
                    }

                    // Set a flag to indicate that install referrer has been updated
                    com.facebook.u_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("is_referrer_updated", true)
                        .apply()
                }

                // An unsupported feature also marks the referrer as updated; any other response
                // code writes nothing.
                InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                    com.facebook.u_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("is_referrer_updated", true)
                        .apply()
                }
            }
        } catch (_th: Throwable) {
            CrashShieldHandler.handleThrowable(this, _th)
        }
    }

    override fun onUserEarnedReward(item: PAGRewardItem?) {
        // The PAGRewardItem is not read; only the n_2 callback's onUserEarnedReward is called, and
        // a null callback skips it.
        val callback: MediationRewardedAdCallback? = (delegate as n_2).e
        callback?.onUserEarnedReward()
    }

    override fun onUserEarnedRewardFail(code: Int, message: String?) {
        // The failure is only logged under PangleMediationAdapter.TAG; no callback is told about
        // it.
        val error: AdError = l.r(code, "Failed to reward user: $message")
        Log.d(PangleMediationAdapter.TAG, error.toString())
    }

    override fun reevaluateBuffer(positionUs: Long) {
        // Forwards the position to every loader in array order.
        for (loader: e1_2 in delegate as Array<e1_2>) {
            loader.reevaluateBuffer(positionUs)
        }
    }

    override fun onAdClicked() {
        // Clicks follow the same kind mapping as onAdShowed: kind 11 uses ba.l's field f, and
        // kinds 9, 10 and all others use field e of their delegate.
        when (kind) {
            9 -> {
                (delegate as ba.c_2).e?.reportAdClicked()
            }

            10 -> {
                (delegate as ba.h_2).e?.reportAdClicked()
            }

            11 -> {
                (delegate as ba.l).f?.reportAdClicked()
            }
            else -> {
                (delegate as n_2).e?.reportAdClicked()
            }
        }
    }
}
