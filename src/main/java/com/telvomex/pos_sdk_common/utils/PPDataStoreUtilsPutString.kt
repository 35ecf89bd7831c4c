package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Edit that stores a string value under the given key
 */
internal fun putStringEdit(key: String, value: String): suspend (MutablePreferences) -> Unit =
    { settings ->
        settings[stringPreferencesKey(key)] = value
    }
