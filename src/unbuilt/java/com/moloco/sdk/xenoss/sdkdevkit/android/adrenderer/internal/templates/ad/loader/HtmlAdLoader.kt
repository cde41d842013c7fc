/*
 * Loads the ad markup into a web view holder on a coroutine scope. It then reports the outcome
 * both as a state flow and through the load callback.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.loader

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.LoadCallback
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.WebViewHolder

import hk.c_2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class HtmlAdLoader(
    private val adm: String,
    private val scope: c_2,
    private val webView: WebViewHolder,
) : AdLoader {

    /**
     * Starts false and holds the result of whichever load finished last.
     */
    private val mutableLoaded: MutableStateFlow<Boolean> = MutableStateFlow(value = false)

    private val loadedFlow: StateFlow<Boolean> = mutableLoaded

    override fun isLoaded(): StateFlow<Boolean> = loadedFlow

    override fun load(timeoutMillis: Long, callback: LoadCallback) {
        scope.launch {
            val loaded = webView.load(adm = adm, timeoutMillis = timeoutMillis)
            // Set before the callback, so isLoaded already shows the result inside onLoad.
            mutableLoaded.value = loaded
            callback.onLoad(loaded)
        }
    }
}
