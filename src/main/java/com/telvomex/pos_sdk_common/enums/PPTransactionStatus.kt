/*
 * Names the status of a transaction as one of six values, with no codes attached.
 */
package com.telvomex.pos_sdk_common.enums

enum class PPTransactionStatus {
    PENDING,
    SUCCESS,
    FAILED,
    TIMEOUT,
    CANCELLED,
    VOIDS
}
