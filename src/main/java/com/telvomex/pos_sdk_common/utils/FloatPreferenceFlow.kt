/*
 * Maps a stream of preference snapshots to one float setting; every collect subscribes upstream
 * afresh through a FloatPreferenceCollector.
 */
package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FloatPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
    private val defaultValue: Float
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(FloatPreferenceCollector(collector, key, defaultValue))
    }
}
