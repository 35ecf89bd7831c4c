/*
 * Runs a suspending block on the IO dispatcher and returns its result to the caller's coroutine.
 */
package com.telvomex.pos_sdk_common.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PPDataStoreUtils {
    @Throws(Exception::class)
    internal suspend fun <T> syncIO(block: suspend () -> T): T {
        return withContext(Dispatchers.IO) {
            block()
        }
    }
}
