/*
 * Exposes one long preference as a Flow<Long> over an upstream Preferences flow.
 */
package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LongPrefsFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Long,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        // Each call to collect starts its own upstream collection with a new adapter.
        upstream.collect(LongPrefsCollector(collector, key, defaultValue))
    }
}
