/*
 * Writes a boolean to the shared DataStore and waits for the write: the public function gets the
 * store, then applies a private edit lambda that sets the key.
 */
package com.telvomex.pos_sdk_common.utils

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking

/**
 * Save boolean value to DataStore synchronously
 */
internal fun putBooleanSync(context: Context, key: String, value: Boolean): Preferences = runBlocking {
    val store = PPDataStoreUtils.getDataStore(context)
    // The Preferences snapshot returned by edit becomes the runBlocking result.
    store.edit(putBooleanSyncEdit(key, value))
}

private fun putBooleanSyncEdit(key: String, value: Boolean): suspend (MutablePreferences) -> Unit =
    { settings ->
        settings[booleanPreferencesKey(key)] = value
    }
