/*
 * One-shot suspend read of a boolean setting, handing key and default to
 * PPDataStoreUtils.getBoolean.
 */
package com.telvomex.pos_sdk_common.utils

import android.content.Context

internal class BooleanSync(
    private val context: Context,
    private val key: String,
    private val defaultValue: Boolean
) {
    suspend operator fun invoke(): Boolean = PPDataStoreUtils.getBoolean(context, key, defaultValue)
}
