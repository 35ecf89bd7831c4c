/*
 * Packages a one-shot long read as a suspend lambda that calls PPDataStoreUtils.getLong with the
 * captured arguments.
 */
package com.telvomex.pos_sdk_common.utils

import android.content.Context

internal class GetLongSyncCall(
    private val context: Context,
    private val key: String,
    private val defaultValue: Long,
) : suspend () -> Long {
    override suspend fun invoke() = PPDataStoreUtils.getLong(context, key, defaultValue)
}
