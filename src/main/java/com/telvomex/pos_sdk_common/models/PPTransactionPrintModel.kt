/*
 * Holds one transaction's details as strings, plus a print language, in an immutable value that
 * kotlinx.serialization can encode and decode.
 */
package com.telvomex.pos_sdk_common.models

import kotlinx.serialization.Serializable

/**
 * Only cardScheme and cardNo have defaults and may be left out of decoded input; the other
 * nullable fields must be present, even as null.
 */
@Serializable
data class PPTransactionPrintModel(
    val dateTime: String,
    val merchant: String,
    val merchantId: String,
    val terminalId: String,
    val stan: String,
    val transactionId: String,

    val totalAmount: String,
    val printLanguage: PPPrintLanguage,

    val paymentChannel: String?,
    val walletId: String?,
    val successDesc: String?,

    val cardScheme: String? = null,
    val cardNo: String? = null,
)
