/*
 * Carries a transaction's transmission timestamp plus its local time and date as strings.
 */
package com.telvomex.pos_sdk_common.utils

data class PPTransactionDateTimeModel(
    val transmissionDateTime: String,
    val locationTransactionTime: String,
    val locationTransactionDate: String
)
