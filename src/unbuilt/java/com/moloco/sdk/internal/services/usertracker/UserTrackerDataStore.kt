package com.moloco.sdk.internal.services.usertracker

import com.moloco.sdk.internal.services.DataStoreService

/**
 * Data store for the service.
 *
 * @property dataStoreService A data store service.
 */
internal class UserTrackerDataStore(
    val dataStoreService: DataStoreService
)
