/*
 * Exposes one string preference as a Flow<String> over an upstream Preferences flow.
 */
package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StringPrefsFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: String,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each call to collect starts its own upstream collection with a new adapter.
        upstream.collect(StringPrefsCollector(collector, key, defaultValue))
    }
}
