/*
 * Supplies a preferences edit block that writes one Boolean under the given key when it is invoked
 * on MutablePreferences.
 */
package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal class PutBooleanEdit(
    private val key: String,
    private val value: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(prefs: MutablePreferences) {
        // Replaces any value already stored under this key.
        prefs[booleanPreferencesKey(key)] = value
    }
}
