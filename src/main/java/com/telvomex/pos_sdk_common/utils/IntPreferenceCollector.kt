/*
 * Turns each Preferences snapshot into the int stored under key, or defaultValue when that key is
 * absent.
 */
package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class IntPreferenceCollector(
    private val downstream: FlowCollector<Int>,
    private val key: String,
    private val defaultValue: Int
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits once per snapshot, even when only other keys changed, so repeats reach downstream.
        downstream.emit(value[intPreferencesKey(key)] ?: defaultValue)
    }
}
