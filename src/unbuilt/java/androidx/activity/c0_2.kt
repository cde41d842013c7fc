/*
 * Keeps a deque of back callbacks and decides who handles a back press. a attaches a callback to a
 * lifecycle owner and gives it a thunk that recounts enabled callbacks; b dispatches to the newest
 * enabled one or falls back to the runnable. updateEnabledCallbacks recomputes g and, on API 33+,
 * calls c only when g changes, while f stops c from registering twice.
 */
package androidx.activity

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import collections.IndexedDeque

/**
 * Hands back presses to the most recently added enabled [s_2], or runs [a] when none
 * is enabled. On API 33+ the [OnBackInvokedCallback] in [d] is registered with [e]
 * while any callback is enabled.
 */
class c0_2(
    @JvmField
    val a: Runnable
) {
    /**
     * b clears c at every dispatch, and a0_2.cancel clears it when its own callback is the one
     * held.
     */
    @JvmField
    var c: s_2? = null

    @JvmField
    var e: OnBackInvokedDispatcher? = null

    // Whether [d] is currently registered with [e]
    @JvmField
    var f: Boolean = false

    // Whether any callback in [b] is enabled
    @JvmField
    var g: Boolean = false

    @JvmField
    val b: IndexedDeque<s_2> = IndexedDeque()

    @JvmField
    var d: OnBackInvokedCallback? = null

    init {
        val sdkInt = Build.VERSION.SDK_INT
        // Below API 33 d stays null, so c does nothing; API 34 and up builds the four-handler form
        // through y_2, while 33 builds the single-handler form through w_2.
        if (sdkInt >= 33) {
            d = if (sdkInt >= 34) {
                val backStartedHandler = t_2(this, 0)
                val backProgressedHandler = t_2(this, 1)
                val backInvokedHandler = u_2(this, 0)
                val backCancelledHandler = u_2(this, 1)
                y_2.a.a(backStartedHandler, backProgressedHandler, backInvokedHandler, backCancelledHandler)
            } else {
                val backCompatHandler = u_2(this, 2)
                w_2.a.a(backCompatHandler)
            }
        }
    }

    /**
     * Adds [onBackPressedCallback] tied to the lifecycle of [owner]; nothing is added when
     * that lifecycle is already destroyed.
     */
    fun a(
        owner: androidx.lifecycle.w_2,
        onBackPressedCallback: s_2
    ) {
        val lifecycle: androidx.lifecycle.p_2 = owner.lifecycle
        // A destroyed lifecycle returns before anything is attached, so no z_2, no recount and no
        // thunk are set.
        if (lifecycle.b() === androidx.lifecycle.o_2.DESTROYED) {
            return
        }
        onBackPressedCallback.b.add(
            z_2(
                this,
                lifecycle,
                onBackPressedCallback
            )
        )
        updateEnabledCallbacks()
        // Whatever later invokes this thunk, a0_2.cancel among them, reruns updateEnabledCallbacks
        // on this dispatcher.
        onBackPressedCallback.c =
            b0_2(
                0,
                this,
                c0_2::class.java,
                "updateEnabledCallbacks",
                "updateEnabledCallbacks()V",
                0,
                0
            )
    }

    /**
     * Calls the newest enabled callback, or [a] if no callback is enabled.
     */
    fun b() {
        var selectedCallback: s_2? = null
        val descendingIterator: MutableListIterator<s_2> =
            b.listIterator(b.elementCount())
        // Walks from the tail, so the most recently added enabled callback wins; if the deque is
        // empty or none is enabled, a runs.
        while (true) {
            if (!descendingIterator.hasPrevious()) {
                break
            }
            val previous: s_2 = descendingIterator.previous()
            if (previous.a) {
                selectedCallback = previous
                break
            }
        }

        c = null
        if (selectedCallback != null) {
            selectedCallback.a()
            return
        }
        a.run()
    }

    /**
     * Registers [d] with [e] when [shouldBeRegistered] is true and unregisters it otherwise.
     */
    fun c(shouldBeRegistered: Boolean) {
        val dispatcher = e
        if (dispatcher != null) {
            val callback = d
            if (callback != null) {
                val api33 = w_2.a
                // f blocks registering twice and unregistering something not registered; with e or
                // d null nothing changes, f included.
                if (shouldBeRegistered && !f) {
                    api33.b(
                        dispatcher,
                        OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback
                    )
                    f = true
                    return
                }
                if (!shouldBeRegistered && f) {
                    api33.c(dispatcher, callback)
                    f = false
                }
            }
        }
    }

    fun updateEnabledCallbacks() {
        val oldHasEnabledCallbacks: Boolean = g
        var hasEnabledCallbacks = false
        if (!b.isEmpty()) {
            for (callback in b) {
                if (callback.a) {
                    hasEnabledCallbacks = true
                    break
                }
            }
        }
        g = hasEnabledCallbacks
        // c runs only when the enabled state flips, for example from false to true when the first
        // callback becomes enabled.
        if (hasEnabledCallbacks != oldHasEnabledCallbacks && Build.VERSION.SDK_INT >= 33) {
            c(hasEnabledCallbacks)
        }
    }
}
