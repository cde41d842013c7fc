/*
 * Immutable settings pairing a metrics reporting URL with a polling interval.
 */
package com.moloco.sdk.internal.configs

internal data class OperationalMetricsConfig(
    val reportingUrl: String,
    val pollingIntervalSeconds: Int
)
