/*
 * Captures a key and a Boolean, and stores that Boolean in the mutable preferences when invoked as
 * an edit block.
 */
package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class PutBooleanSyncEdit(
    private val key: String,
    private val value: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(prefs: MutablePreferences) {
        // Writing the same value again leaves the stored result unchanged.
        prefs[booleanPreferencesKey(key)] = value
    }
}
