/*
 * Packages a one-shot string read as a suspend lambda that calls PPDataStoreUtils.getString with
 * the captured arguments.
 */
package com.telvomex.pos_sdk_common.utils

import android.content.Context

internal class GetStringSyncCall(
    private val context: Context,
    private val key: String,
    private val defaultValue: String,
) : suspend () -> String {
    override suspend fun invoke() = PPDataStoreUtils.getString(context, key, defaultValue)
}
