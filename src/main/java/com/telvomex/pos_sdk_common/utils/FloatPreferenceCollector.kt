/*
 * Turns each Preferences snapshot into the float stored under key, or defaultValue when that key
 * is absent.
 */
package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class FloatPreferenceCollector(
    private val downstream: FlowCollector<Float>,
    private val key: String,
    private val defaultValue: Float
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits once per snapshot, even when only other keys changed, so repeated values reach
        // downstream.
        downstream.emit(value[floatPreferencesKey(key)] ?: defaultValue)
    }
}
