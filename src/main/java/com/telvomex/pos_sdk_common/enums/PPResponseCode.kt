/*
 * Turns the response code held in a message body into a named result, falling back to UNKNOWN for
 * any code not listed.
 */
package com.telvomex.pos_sdk_common.enums

enum class PPResponseCode(val code: String) {
    UNKNOWN(""),
    SUCCESS("00"),
    INVALID_MERCHANT("03"),
    DO_NOT_HONOR("05"),
    UNSUPPORTED_CONDITION_CODE("06"),
    IN_PROGRESS("09"),
    VOID("21"),
    DUPLICATE_RECORD("26"),
    FORMAT_ERROR("30"),
    SYSTEM_MALFUNCTION("96");

    override fun toString(): String {
        // Prints the name followed by the code, e.g. "SUCCESS: 00".
        return "${super.toString()}: $code"
    }

    companion object {
        private val map = entries.associateBy(PPResponseCode::code)
        private fun fromCode(code: String?): PPResponseCode {
            return map[code] ?: UNKNOWN
        }

        fun fromBody(body: Map<String, String>): PPResponseCode {
            // Reads the "39" entry; a missing, empty or unlisted value gives UNKNOWN.
            return fromCode(body["39"])
        }
    }
}
