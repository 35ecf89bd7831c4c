/*
 * Turns each Preferences snapshot into a String for a wrapped downstream collector by reading one
 * string-typed key.
 */
package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class StringPrefsCollector(
    private val collector: FlowCollector<String>,
    private val key: String,
    private val defaultValue: String,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key emits defaultValue, so downstream never receives null.
        val resolvedValue = value[stringPreferencesKey(key)] ?: defaultValue
        collector.emit(resolvedValue)
    }
}
