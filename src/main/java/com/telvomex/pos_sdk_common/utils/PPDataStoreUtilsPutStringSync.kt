/*
 * Writes a string to the shared DataStore, blocking the calling thread until the private edit
 * lambda has set the stringPreferencesKey entry.
 */
package com.telvomex.pos_sdk_common.utils

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.runBlocking

/**
 * Save string value to DataStore synchronously
 */
internal fun putStringSync(context: Context, key: String, value: String): Preferences = runBlocking {
    val store = PPDataStoreUtils.getDataStore(context)
    // runBlocking hands back the Preferences as they stand after this write.
    store.edit(putStringSyncEdit(key, value))
}

private fun putStringSyncEdit(key: String, value: String): suspend (MutablePreferences) -> Unit =
    { settings ->
        settings[stringPreferencesKey(key)] = value
    }
