/*
 * Undoes one back-callback registration: removes onBackPressedCallback from the dispatcher's list
 * and in-progress slot, detaches from onBackPressedCallback, then runs and clears its
 * enabledChangedCallback.
 */
package androidx.activity

import function.Thunk

class OnBackPressedCancellable(
    @JvmField val dispatcher: OnBackPressedDispatcher,
    @JvmField val onBackPressedCallback: OnBackPressedCallback
) : Cancellable {

    override fun cancel() {
        dispatcher.onBackPressedCallbacks.remove(onBackPressedCallback)
        if (dispatcher.inProgressCallback == onBackPressedCallback) {
            dispatcher.inProgressCallback = null
        }
        onBackPressedCallback.cancellables.remove(this)
        val callbackRef = onBackPressedCallback.enabledChangedCallback
        if (callbackRef != null) {
            (callbackRef as Thunk).invoke()
        }
        onBackPressedCallback.enabledChangedCallback = null
    }
}
