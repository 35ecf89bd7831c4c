/*
 * Names the kind of transaction: NONE, SALE, PRE_AUTH or REFUND, with no codes attached.
 */
package com.telvomex.pos_sdk_common.enums

enum class PPTransactionType {
    NONE,
    SALE,
    PRE_AUTH,
    REFUND
}
