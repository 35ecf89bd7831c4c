/*
 * Maps integer print-language codes to entries; any unmatched code, such as 5, resolves to DUAL.
 */
package com.telvomex.pos_sdk_common.models

enum class PPPrintLanguage(val value: Int) {
    CHINESE(2),
    ENGLISH(1),
    DUAL(0);

    companion object {
        fun fromValue(value: Int): PPPrintLanguage {
            return entries.find { it.value == value } ?: DUAL
        }
    }
}
