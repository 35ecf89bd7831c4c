package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey

/**
 * Edit that stores a float value under the given key
 */
internal fun putFloatEdit(key: String, value: Float): suspend (MutablePreferences) -> Unit =
    { settings ->
        settings[floatPreferencesKey(key)] = value
    }
