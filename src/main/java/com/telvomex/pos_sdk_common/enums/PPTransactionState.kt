/*
 * Lists the states a transaction passes through, from NONE and card reading to success, failure
 * causes, PIN entry, signature or cancel. No codes are attached, so only name and ordinal identify
 * a state.
 */
package com.telvomex.pos_sdk_common.enums

enum class PPTransactionState {
    NONE,
    WAITING_FOR_READ_CARD,
    READING_CARD,
    SUCCESS,
    FAILED,
    SEE_PHONE,
    PASSWORD_ERROR,
    TAP_FAILED_REQUIRE_INSERT,
    NO_APPLICABLE_CARDS,
    READ_CARD_TIME_OUT,
    EMV_FALLBACK,
    POS_SDK_CANCEL,
    ENTER_PIN,
    EMV_COMMAND_FAIL,
    CARD_EXPIRED,
    SIGNATURE,
    SIGNATURE_EMV_DECLINED,
    OVER_CONTACT_LESS_LIMIT,
    EMV_DECLINED,
    TRANSACTION_CONTACT_PENDING;
}
