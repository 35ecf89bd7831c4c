/*
 * Turns each Preferences snapshot into the boolean stored under key, or defaultValue when that key
 * is absent.
 */
package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanPreferenceCollector(
    private val downstream: FlowCollector<Boolean>,
    private val key: String,
    private val defaultValue: Boolean
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Emits once per snapshot, even when only other keys changed, so repeated values reach
        // downstream.
        downstream.emit(value[booleanPreferencesKey(key)] ?: defaultValue)
    }
}
