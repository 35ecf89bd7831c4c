/*
 * Enumerates reasons a card transaction can fail, each with an integer code; NONE is 0, and no
 * entry uses 11.
 */
package com.telvomex.pos_sdk_common.enums

enum class PPTransactionFailedType(val value: Int) {
    NONE(0),
    SEE_PHONE(1),
    INSERT_CARD_AGAIN(2),
    NO_APPLICABLE_CARDS(3),
    CARD_READ_ERROR(4),
    CARD_EXPIRED(5),
    TRANSACTION_FAILED(6),
    PASSWORD_ERROR(7),
    READ_CARD_TIME_OUT(8),
    PLEASE_MAGNETIC_STRIPE(9),
    NO_SIGNATURE_REVERSAL(10),
    OVER_CONTACT_LESS_LIMIT(12),
    EMV_COMMAND_FAIL(13),
    EMV_DECLINED(14)
}
