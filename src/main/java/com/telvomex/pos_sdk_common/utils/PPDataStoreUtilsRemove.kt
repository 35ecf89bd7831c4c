package com.telvomex.pos_sdk_common.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Edit that removes the string value stored under the given key
 */
internal fun removeEdit(key: String): suspend (MutablePreferences) -> Unit =
    { settings ->
        settings.remove(stringPreferencesKey(key))
    }
