/*
 * Wraps a function reference bound to a receiver so it can be passed around as a Thunk. The
 * constant caseIndex, fixed at construction, decides which receiver type invoke casts to and which
 * action runs. Cases 0 and 1 refresh the back dispatcher's enabled state, the middle cases drive ad
 * rendering, tracking and video playback, case 22 runs a pending task, and the last cases answer
 * true/false checks about connectivity or the current thread. Every case casts receiver unchecked,
 * so pairing a caseIndex value with a receiver of another type throws ClassCastException when
 * invoked.
 */
package androidx.activity

import android.opengl.GLSurfaceView
import android.os.Looper

import assertions.StateAssert

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.i0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.l0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.m0_2

import coroutines.CoroutineLauncher

import function.Thunk

import kotlin.jvm.internal.FunctionReferenceImpl

import app.ads.SuspendLambdaDispatcher

import player.PlayerBuilder
import player.VideoPlayer

import services.ConnectivityChecker
import services.PendingTask
import services.SdkLogger

/** A bound function reference; [caseIndex] selects which target [invoke] runs. */
@Suppress("OverridingDeprecatedMember", "DEPRECATION")
class NoArgFunctionReference(
    arity: Int,
    boundReceiver: Any?,
    klass: Class<*>,
    functionName: String,
    signature: String,
    flags: Int,
    @JvmField val caseIndex: Int
) : FunctionReferenceImpl(arity, boundReceiver, klass, functionName, signature, flags), Thunk {

    /**
     * Returns Any because action cases yield Unit while cases 23 to 26 and the else branch yield a
     * Boolean; any caseIndex below 0 or above 26 reaches else, which is true off the main thread.
     */
    override fun invoke(): Any =
        when (caseIndex) {
            // OnBackPressedDispatcher.addCallback builds this with caseIndex = 0 and stores it in
            // the callback's enabledChangedCallback, so when OnBackPressedCancellable.cancel
            // invokes that thunk, the dispatcher recounts its enabled callbacks.
            0 -> {
                (receiver as OnBackPressedDispatcher).updateEnabledCallbacks()
                Unit
            }
            1 -> {
                (receiver as OnBackPressedDispatcher).updateEnabledCallbacks()
                Unit
            }
            2 -> {
                (receiver as com.moloco.sdk.internal.publisher.nativead.c_2).handleGeneralAdClick()
                Unit
            }
            3 -> {
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.b_2).g.i(null, false)
                Unit
            }
            4 -> {
                val renderer: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h_2 =
                    (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h_2)
                renderer.h.i(null, true)
                renderer.f.i(null, false)
                Unit
            }
            5 -> {
                val mraidController: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.p_2 =
                    (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.p_2)
                val skipOrClose =
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.q_2.SkipOrClose
                CoroutineLauncher.launch(mraidController.b, null, SuspendLambdaDispatcher(mraidController, skipOrClose, null, 16), 3)
                Unit
            }
            6 -> {
                (receiver as i0_2).e()
                Unit
            }
            7 -> {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.b_2.b(
                    receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.b_2
                )
                Unit
            }
            8 -> {
                (receiver as l0_2).setAdView(null)
                Unit
            }
            9 -> {
                (receiver as l0_2).b()
                Unit
            }
            10 -> {
                (receiver as m0_2).destroy()
                Unit
            }
            11 -> {
                (receiver as m0_2).m.i(null, true)
                Unit
            }
            // The receiver must be both r_2 and k; cases 12, 18 and 19 cast through r_2 first,
            // while 13 casts straight to k and calls the same g.
            12 -> {
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.k).g()
                Unit
            }
            13 -> {
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.k).g()
                Unit
            }
            // A null f makes this case do nothing.
            14 -> {
                ((receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2)
                    .k.f as Thunk?)
                    ?.invoke()
                Unit
            }
            15 -> {
                val tracker = (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2).k
                val url = tracker.a
                // Only a non-null tracker.a lets e run and a reach d; with a null a neither
                // happens. Cases 16 and 17 repeat 14 and 15 for the q of an f_2 receiver.
                if (url != null) {
                    (tracker.e as Thunk?)?.invoke()
                    (tracker.d as h0_2).a(url)
                }
                Unit
            }
            16 -> {
                ((receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2)
                    .q.f as Thunk?)
                    ?.invoke()
                Unit
            }
            17 -> {
                val tracker = (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2).q
                val url = tracker.a
                if (url != null) {
                    (tracker.e as Thunk?)?.invoke()
                    (tracker.d as h0_2).a(url)
                }
                Unit
            }
            18 -> {
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2
                    as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.k).apply {
                    this.a()
                    this.c(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2.g)
                }
                Unit
            }
            19 -> {
                val adController: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.k =
                    (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.r_2
                            as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.k)
                // d.value is read once, so the branch acts on the item current at this moment; a
                // null value logs the generic empty-item warning below.
                val playlistItem =
                    adController.d.value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.w_2?
                when (playlistItem) {
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.s_2 -> {
                        playlistItem.a.b(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.g_2.a)
                    }
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.u_2 -> {
                        val linearAd = playlistItem.a
                        val position: com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2 =
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.g_2.a
                        linearAd.b(true, position)
                    }
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.t_2 -> {
                        MolocoLogger.warn("AdController", "Empty CTA DEC playlist item reached")
                    }
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.v_2 -> {
                        MolocoLogger.warn("AdController", "Empty CTA Mraid playlist item reached")
                    }
                    else -> {
                        // A non-null item of a type not listed above throws
                        // NoWhenBranchMatchedException; only null reaches the warning.
                        if (playlistItem != null) {
                            throw NoWhenBranchMatchedException()
                        }
                        MolocoLogger.warn("AdController", "Empty CTA playlist item reached")
                    }
                }
                Unit
            }
            20 -> {
                val videoPlayer: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.g_2 =
                    (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.g_2)
                MolocoLogger.info("SimplifiedExoPlayer", "Init exo player")
                val videoSurfaceView = videoPlayer.k
                // Nothing happens without a surface view; when o already holds a player the build
                // is skipped and only the surface is resumed.
                if (videoSurfaceView != null) {
                    if (videoPlayer.o == null) {
                        val builder = PlayerBuilder(videoPlayer.a)
                        val looper = videoPlayer.n
                        // Each StateAssert.check requires built to still be false, and built turns
                        // true only after looper and the option are set, so these steps must stay
                        // in this order.
                        StateAssert.check(!builder.built)
                        builder.looper = looper
                        StateAssert.check(!builder.built)
                        builder.optionEnabled = true
                        StateAssert.check(!builder.built)
                        builder.built = true
                        val player = VideoPlayer(builder)
                        videoSurfaceView.setPlayer(player)
                        // Storing the player in o is what makes a later invoke of this case skip
                        // the build.
                        videoPlayer.o = player
                        player.setPlaying(false)

                        val analyticsListener = videoPlayer.r
                        player.listeners.add(analyticsListener)
                        // m selects muting: true gives volume 0, false gives 1.
                        player.setVolume(if (videoPlayer.m) 0f else 1f)
                        videoPlayer.b(player, videoPlayer.l_2)
                        // Seeks to the saved position t in the current item before playback is
                        // started or kept paused according to q.
                        player.seekTo(videoPlayer.t, player.currentItemIndex(), false)
                        if (videoPlayer.q) {
                            player.setPlaying(true)
                        } else {
                            player.setPlaying(false)
                        }

                        // The duration is published through e only while f holds m_2.a.
                        if (videoPlayer.f.value == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.m_2.a) {
                            val playbackState =
                                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.o_2(player.duration())
                            videoPlayer.e.i(null, playbackState)
                        }
                    }

                    val view = videoSurfaceView.surfaceView
                    // GLSurfaceView needs onResume to restart its render thread; other surface
                    // views get no call.
                    if (view is GLSurfaceView) {
                        view.onResume()
                    }
                }
                Unit
            }
            21 -> {
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.g_2).c()
                Unit
            }
            22 -> {
                (receiver as PendingTask).execute()
                Unit
            }
            // Case 23 answers true without touching the receiver.
            23 -> true
            // On false an error is also logged, so every call made while offline logs again.
            24 -> if ((receiver as ConnectivityChecker).status.available) {
                true
            } else {
                SdkLogger.error("Internet connection is not available.", null)
                false
            }

            25 -> {
                // Cases 25 and 26 test different name prefixes, so one thread name can match at
                // most one of them.
                Thread.currentThread().name.startsWith(
                    "Firebase Background Thread #",
                    false
                )
            }
            26 -> {
                Thread.currentThread().name.startsWith("Firebase Blocking Thread #", false)
            }
            else -> !Looper.getMainLooper().isCurrentThread

        }
}
