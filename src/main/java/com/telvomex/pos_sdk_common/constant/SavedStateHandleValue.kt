/*
 * Key strings for passing sale-transaction values through a SavedStateHandle; the side that writes
 * a value and the side that reads it must use the same constant.
 */
package com.telvomex.pos_sdk_common.constant

/**
 * Constant keys used with SavedStateHandle.
 **/
object SavedStateHandleValue {
    object SaleTransaction {
        const val RETURN_Type = "ssh_sale_transaction_return_type"
        const val AMOUNT = "ssh_sale_transaction_amount"
        const val FAILED_TYPE = "ssh_sale_transaction_failed_type"
        const val TRANSACTION_DETAIL = "ssh_sale_transaction_detail"
    }
}
