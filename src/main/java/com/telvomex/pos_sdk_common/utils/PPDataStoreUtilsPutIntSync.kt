/*
 * Writes an int to the shared DataStore from a coroutine, pairing the store lookup with a private
 * edit lambda keyed by intPreferencesKey.
 */
package com.telvomex.pos_sdk_common.utils

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey

/**
 * Save int value to DataStore
 */
internal suspend fun putIntSync(context: Context, key: String, value: Int): Preferences {
    val store = PPDataStoreUtils.getDataStore(context)
    // Suspends until DataStore commits, then returns the updated snapshot.
    return store.edit(putIntSyncEdit(key, value))
}

private fun putIntSyncEdit(key: String, value: Int): suspend (MutablePreferences) -> Unit =
    { settings ->
        settings[intPreferencesKey(key)] = value
    }
