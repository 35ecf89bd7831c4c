/*
 * One-shot suspend read of an int setting, handing key and default to PPDataStoreUtils.getInt.
 */
package com.telvomex.pos_sdk_common.utils

import android.content.Context

internal class IntSync(
    private val context: Context,
    private val key: String,
    private val defaultValue: Int
) {
    suspend operator fun invoke(): Int = PPDataStoreUtils.getInt(context, key, defaultValue)
}
