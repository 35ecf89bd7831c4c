/*
 * Qualifies a successful transaction page with an integer subtype; NONE is 0.
 */
package com.telvomex.pos_sdk_common.enums

enum class PPTransactionPageSuccessSubType(val value: Int) {
    NONE(0),
    SIGNATURE_DECLINED(1),
    SIGNATURE_TIMEOUT(2),
    CONTACT_IC_SYNC_DELAY(3);
}
