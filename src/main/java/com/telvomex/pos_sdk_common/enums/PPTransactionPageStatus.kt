/*
 * Lists the states a transaction page can show, from standby and card reading to a result or
 * signature.
 */
package com.telvomex.pos_sdk_common.enums

enum class PPTransactionPageStatus {
    STAND_BY,
    WAITING_READING_CARD,
    READING_CARD,
    SELECTING_APPLICATION,
    REQUESTING,
    FAILED,
    SUCCESS,
    ENTER_PIN,
    SIGNATURE,
    SIGNATURE_EMV_DECLINED
}
