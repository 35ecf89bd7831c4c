/*
 * Maps sub-response code strings to named outcomes.
 */
package com.telvomex.pos_sdk_common.enums

enum class PPTransactionResponseSubCode(val code: String) {
    UNKNOWN(""),
    SUCCESS("00"),
    CARD_EXPIRE("54"),
    PASSWORD_ERROR("55"),
    TAP_FAILED_REQUIRE_INSERT("65");

    companion object {
        private val map = entries.associateBy(PPTransactionResponseSubCode::code)

        fun fromCode(code: String?): PPTransactionResponseSubCode {
            // A null, empty or unlisted code returns UNKNOWN; fromCode("55") gives PASSWORD_ERROR.
            return map[code] ?: UNKNOWN
        }
    }
}
