/*
 * Maps a stream of preference snapshots to one int setting; every collect subscribes upstream
 * afresh through an IntPreferenceCollector.
 */
package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class IntPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Int
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(IntPreferenceCollector(collector, key, defaultValue))
    }
}
