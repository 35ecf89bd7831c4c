/*
 * One-shot suspend read of a float setting, handing key and default to PPDataStoreUtils.getFloat.
 */
package com.telvomex.pos_sdk_common.utils

import android.content.Context

internal class FloatSync(
    private val context: Context,
    private val key: String,
    private val defaultValue: Float
) {
    suspend operator fun invoke(): Float = PPDataStoreUtils.getFloat(context, key, defaultValue)
}
