/*
 * Names the message types sent in requests; each entry carries its fixed four-character code
 * string in value.
 */
package com.telvomex.pos_sdk_common.enums

enum class PPMessageTypeIdentifier(val value: String) {
    SALE("0200"),
    SALE_QUERY("0140"),
    SALE_REVERSAL("0420"),
    RETRIEVE_SUPPORTED_SOURCES("0800"),
    SETTLEMENT("0500"),
    QR_CODE_CSB_QUERY("0100"),
    QR_CODE_CSB_CANCEL("0460"),
    SIGNATURE_UPLOAD("0320"),
    SALE_VOID("0440")
}
