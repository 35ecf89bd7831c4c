/*
 * Maps a stream of preference snapshots to one boolean setting; every collect subscribes upstream
 * afresh through a BooleanPreferenceCollector.
 */
package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Boolean
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BooleanPreferenceCollector(collector, key, defaultValue))
    }
}
