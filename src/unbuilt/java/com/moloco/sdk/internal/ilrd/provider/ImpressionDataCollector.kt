/*
 * Turns ironSource impression callbacks into IlrdEvent values and emits them through the
 * provider's coroutine scope. Each callback copies the available impression fields into an
 * IronSourceImpressionData builder and builds the event. It then launches the emit on
 * provider.scope. It does nothing once that scope is no longer active.
 */
package com.moloco.sdk.internal.ilrd.provider

import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.moloco.sdk.IronSourceImpressionData
import com.moloco.sdk.internal.ilrd.IlrdEvent
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class ImpressionDataCollector(
    private val provider: IronSourceIlrdProvider
) : ImpressionDataListener {

    override fun onImpressionSuccess(data: ImpressionData?) {
        val scope = provider.scope
        // A cancelled scope or a null payload drops the impression without emitting anything.
        if (!scope.isActive || data == null) {
            return
        }
        val builder = IronSourceImpressionData.newBuilder()
        // Each field is copied in its own runCatching, so a getter or setter that throws skips
        // only that field; null fields stay unset.
        runCatching { data.auctionId?.let { builder.setAuctionId(it) } }
        runCatching { data.adFormat?.let { builder.setAdFormat(it) } }
        runCatching { data.adNetwork?.let { builder.setNetwork(it) } }
        runCatching { data.instanceName?.let { builder.setInstanceName(it) } }
        runCatching { data.instanceId?.let { builder.setInstanceId(it) } }
        runCatching { data.country?.let { builder.setCountry(it) } }
        runCatching { data.placement?.let { builder.setPlacement(it) } }
        runCatching { data.revenue?.let { builder.setRevenue(it.toDouble()) } }
        runCatching { data.precision?.let { builder.setPrecision(it) } }
        runCatching { data.ab?.let { builder.setAb(it) } }
        runCatching { data.segmentName?.let { builder.setSegmentName(it) } }
        runCatching { data.lifetimeRevenue?.let { builder.setLifetimeRevenue(it.toDouble()) } }
        runCatching { data.encryptedCPM?.let { builder.setEncryptedCpm(it) } }
        runCatching { data.creativeId?.let { builder.setCreativeId(it) } }
        val event = IlrdEvent(builder.build())
        // The emit runs in a new coroutine, so the callback returns without waiting for emitEvent.
        scope.launch {
            provider.emitEvent(event)
        }
    }
}
