package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.longPreferencesKey

/**
 * Edit that stores a long value under the given key
 */
internal fun putLongEdit(key: String, value: Long): suspend (MutablePreferences) -> Unit =
    { settings ->
        settings[longPreferencesKey(key)] = value
    }
