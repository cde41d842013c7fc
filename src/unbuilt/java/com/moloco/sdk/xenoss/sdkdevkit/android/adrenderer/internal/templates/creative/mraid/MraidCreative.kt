/*
 * Gathers loosely typed event fields, checks that the required ones are set and builds an h_2 from
 * them. Separately, it primes an MRAID bridge with JavaScript calls and keeps the bridge in step
 * with a state holder's load and view state flows.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidState
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidStateHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.bridge.MraidBridge

import hk.c_2

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import la.h_2
import la.l

import org.json.JSONObject

/**
 * Untyped fields shared by the event builder ([putMetadata], [build]) and the MRAID bridge setup ([initBridge]).
 */
class MraidCreative {
    @JvmField var transportName: Any? = null
    @JvmField var code: Any? = null
    @JvmField var encodedPayload: Any? = null
    @JvmField var eventMillis: Any? = null
    @JvmField var uptimeMillis: Any? = null
    @JvmField var autoMetadata: Any? = null
    @JvmField var state: Any? = null
    @JvmField var stateHolder: Any? = null
    @JvmField var contentFlow: Any? = null
    @JvmField var payload: Any? = null

    @Suppress("UNCHECKED_CAST")
    fun putMetadata(key: String, value: String) {
        // Throws if autoMetadata was never assigned, and overwrites any existing value for the
        // key.
        val metadata = autoMetadata as HashMap<String, String>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata[key] = value
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): h_2 {
        // Collects the name of each unset required field, each with a leading space. If
        // transportName and uptimeMillis are missing, the message is "Missing required properties:
        // transportName uptimeMillis".
        var missing = ""
        if (transportName == null) {
            missing += " transportName"
        }
        if (encodedPayload == null) {
            missing += " encodedPayload"
        }
        if (eventMillis == null) {
            missing += " eventMillis"
        }
        if (uptimeMillis == null) {
            missing += " uptimeMillis"
        }
        if (autoMetadata == null) {
            missing += " autoMetadata"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        // code, state, stateHolder, contentFlow and payload are optional and may pass through as
        // null. Each cast throws ClassCastException if its field holds another type.
        return h_2(
            transportName as String,
            code as Int?,
            encodedPayload as l,
            eventMillis as Long,
            uptimeMillis as Long,
            autoMetadata as HashMap<String, String>,
            state as Int?,
            stateHolder as String?,
            contentFlow as ByteArray?,
            payload as ByteArray?,
        )
    }

    fun initBridge() {
        // Must be set before the setState call below, which quotes this state's value.
        state = MraidState.Default
        // Requires uptimeMillis to hold an MraidBridge, stateHolder an MraidStateHolder and
        // eventMillis the scope, or the casts fail.
        val bridge = uptimeMillis as MraidBridge
        bridge.evaluateJs("mraidbridge.setSupports(false,false,false,false,true)")
        val currentState = state as MraidState
        bridge.evaluateJs("mraidbridge.setState(" + JSONObject.quote(currentState.value) + ")")
        bridge.evaluateJs("mraidbridge.setPlacementType(" + JSONObject.quote("interstitial") + ")")
        val holder = stateHolder as MraidStateHolder
        // Pushes the current view state right away, because the collectors below are launched as
        // coroutines on the scope and may start later.
        bridge.setViewState(holder.viewStateFlow.value.value)
        val scope = eventMillis as c_2
        // Each flow gets its own coroutine, so updates keep reaching the bridge until the scope is
        // cancelled.
        holder.loadStateFlow.onEach {
            bridge.onLoadStateChange(it)
        }.launchIn(scope)
        holder.viewStateFlow.onEach {
            bridge.onViewStateChange(it)
        }.launchIn(scope)
    }
}
