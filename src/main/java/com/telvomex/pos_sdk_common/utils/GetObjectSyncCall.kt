/*
 * Reads a stored JSON string and decodes it into T with the given deserializer, yielding null when
 * nothing is stored.
 */
package com.telvomex.pos_sdk_common.utils

import android.content.Context
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

/**
 * Malformed JSON makes Json.decodeFromString throw instead of returning null.
 */
internal class GetObjectSyncCall<T>(
    private val context: Context,
    private val key: String,
    private val deserializer: DeserializationStrategy<T>,
) : suspend () -> T? {
    // An empty stored string means no object has been saved under the key.
    override suspend fun invoke(): T? =
        PPDataStoreUtils.getString(context, key)
            .takeIf { it.isNotEmpty() }
            ?.let { Json.decodeFromString(deserializer = deserializer, string = it) }
}
