package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

/**
 * Edit that stores an int value under the given key
 */
internal fun putIntEdit(key: String, value: Int): suspend (MutablePreferences) -> Unit =
    { settings ->
        settings[intPreferencesKey(key)] = value
    }
