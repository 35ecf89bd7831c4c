/*
 * Turns each Preferences snapshot into a Long and emits it to a wrapped downstream collector.
 */
package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class LongPrefsCollector(
    private val collector: FlowCollector<Long>,
    private val key: String,
    private val defaultValue: Long,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key, as in an empty snapshot, emits defaultValue instead.
        val resolvedValue = value[longPreferencesKey(key)] ?: defaultValue
        collector.emit(resolvedValue)
    }
}
