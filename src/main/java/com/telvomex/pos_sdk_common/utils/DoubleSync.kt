/*
 * One-shot suspend read of a double setting, handing key and default to
 * PPDataStoreUtils.getDouble.
 */
package com.telvomex.pos_sdk_common.utils

import android.content.Context

internal class DoubleSync(
    private val context: Context,
    private val key: String,
    private val defaultValue: Double
) {
    suspend operator fun invoke(): Double =
        PPDataStoreUtils.getDouble(context, key, defaultValue)
}
