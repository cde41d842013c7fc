/*
 * Keeps a deque of back callbacks and decides who handles a back press. addCallback attaches a
 * callback to a lifecycle owner and gives it a thunk that recounts enabled callbacks; onBackPressed
 * dispatches to the newest enabled one or falls back to the runnable. updateEnabledCallbacks
 * recomputes hasEnabledCallbacks and, on API 33+, calls updateBackInvokedCallbackState only when
 * it changes, while backInvokedCallbackRegistered stops the callback from registering twice.
 */
package androidx.activity

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Hands back presses to the most recently added enabled [OnBackPressedCallback], or runs
 * [fallbackOnBackPressed] when none is enabled. On API 33+ the [OnBackInvokedCallback] in
 * [onBackInvokedCallback] is registered with [invokedDispatcher] while any callback is enabled.
 */
class OnBackPressedDispatcher(
    @JvmField
    val fallbackOnBackPressed: Runnable
) {
    /**
     * onBackPressed clears inProgressCallback at every dispatch, and
     * OnBackPressedCancellable.cancel clears it when its own callback is the one held.
     */
    @JvmField
    var inProgressCallback: OnBackPressedCallback? = null

    @JvmField
    var invokedDispatcher: OnBackInvokedDispatcher? = null

    // Whether [onBackInvokedCallback] is currently registered with [invokedDispatcher]
    @JvmField
    var backInvokedCallbackRegistered: Boolean = false

    // Whether any callback in [onBackPressedCallbacks] is enabled
    @JvmField
    var hasEnabledCallbacks: Boolean = false

    @JvmField
    val onBackPressedCallbacks: ArrayDeque<OnBackPressedCallback> = ArrayDeque()

    @JvmField
    var onBackInvokedCallback: OnBackInvokedCallback? = null

    init {
        val sdkInt = Build.VERSION.SDK_INT
        // Below API 33 onBackInvokedCallback stays null, so updateBackInvokedCallbackState does
        // nothing; API 34 and up builds the four-handler form through Api34Impl, while 33 builds
        // the single-handler form through Api33Impl.
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedCallback = if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val backStartedHandler = t_2(this, 0)
                val backProgressedHandler = t_2(this, 1)
                val backInvokedHandler = u_2(this, 0)
                val backCancelledHandler = u_2(this, 1)
                Api34Impl.createOnBackAnimationCallback(backStartedHandler, backProgressedHandler, backInvokedHandler, backCancelledHandler)
            } else {
                val backCompatHandler = u_2(this, 2)
                Api33Impl.createOnBackInvokedCallback(backCompatHandler)
            }
        }
    }

    /**
     * Adds [onBackPressedCallback] tied to the lifecycle of [owner]; nothing is added when
     * that lifecycle is already destroyed.
     */
    fun addCallback(
        owner: LifecycleOwner,
        onBackPressedCallback: OnBackPressedCallback
    ) {
        val lifecycle: Lifecycle = owner.lifecycle
        // A destroyed lifecycle returns before anything is attached, so no
        // LifecycleOnBackPressedCancellable, no recount and no thunk are set.
        if (lifecycle.currentState === Lifecycle.State.DESTROYED) {
            return
        }
        onBackPressedCallback.cancellables.add(
            LifecycleOnBackPressedCancellable(
                this,
                lifecycle,
                onBackPressedCallback
            )
        )
        updateEnabledCallbacks()
        // Whatever later invokes this thunk, OnBackPressedCancellable.cancel among them, reruns
        // updateEnabledCallbacks on this dispatcher.
        onBackPressedCallback.enabledChangedCallback =
            NoArgFunctionReference(
                0,
                this,
                OnBackPressedDispatcher::class.java,
                "updateEnabledCallbacks",
                "updateEnabledCallbacks()V",
                0,
                0
            )
    }

    /**
     * Calls the newest enabled callback, or [fallbackOnBackPressed] if no callback is enabled.
     */
    fun onBackPressed() {
        var selectedCallback: OnBackPressedCallback? = null
        val descendingIterator: MutableListIterator<OnBackPressedCallback> =
            onBackPressedCallbacks.listIterator(onBackPressedCallbacks.size)
        // Walks from the tail, so the most recently added enabled callback wins; if the deque is
        // empty or none is enabled, fallbackOnBackPressed runs.
        while (true) {
            if (!descendingIterator.hasPrevious()) {
                break
            }
            val previous: OnBackPressedCallback = descendingIterator.previous()
            if (previous.isEnabled) {
                selectedCallback = previous
                break
            }
        }

        inProgressCallback = null
        if (selectedCallback != null) {
            selectedCallback.handleOnBackPressed()
            return
        }
        fallbackOnBackPressed.run()
    }

    /**
     * Registers [onBackInvokedCallback] with [invokedDispatcher] when [shouldBeRegistered] is true
     * and unregisters it otherwise.
     */
    fun updateBackInvokedCallbackState(shouldBeRegistered: Boolean) {
        val dispatcher = invokedDispatcher
        if (dispatcher != null) {
            val callback = onBackInvokedCallback
            if (callback != null) {
                // backInvokedCallbackRegistered blocks registering twice and unregistering
                // something not registered; with invokedDispatcher or onBackInvokedCallback null
                // nothing changes, backInvokedCallbackRegistered included.
                if (shouldBeRegistered && !backInvokedCallbackRegistered) {
                    Api33Impl.registerOnBackInvokedCallback(
                        dispatcher,
                        OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback
                    )
                    backInvokedCallbackRegistered = true
                    return
                }
                if (!shouldBeRegistered && backInvokedCallbackRegistered) {
                    Api33Impl.unregisterOnBackInvokedCallback(dispatcher, callback)
                    backInvokedCallbackRegistered = false
                }
            }
        }
    }

    fun updateEnabledCallbacks() {
        val oldHasEnabledCallbacks: Boolean = hasEnabledCallbacks
        var hasEnabledCallbacks = false
        if (!onBackPressedCallbacks.isEmpty()) {
            for (callback in onBackPressedCallbacks) {
                if (callback.isEnabled) {
                    hasEnabledCallbacks = true
                    break
                }
            }
        }
        this.hasEnabledCallbacks = hasEnabledCallbacks
        // updateBackInvokedCallbackState runs only when the enabled state flips, for example from
        // false to true when the first callback becomes enabled.
        if (hasEnabledCallbacks != oldHasEnabledCallbacks && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            updateBackInvokedCallbackState(hasEnabledCallbacks)
        }
    }
}
