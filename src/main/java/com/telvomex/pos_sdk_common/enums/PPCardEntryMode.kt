/*
 * Ways a card can be read. valueText gives each mode's two-digit code, which does not follow
 * declaration order.
 */
package com.telvomex.pos_sdk_common.enums

/**
 * 卡片输入方式
  *  01 手工 02 磁条 05 接触式（IC 卡）07 非接式（感应式）
 */
enum class PPCardEntryMode {
    KEYED,              // 手工
    CONTACT,            // 接触式（IC卡）
    CONTACTLESS,        // 非接式（感应式）
    SWIPED;             // 磁条

    /**
     * For example, CONTACT has ordinal 1 but code "05", so the ordinal must never be used as the
     * code.
     */
    val valueText: String
    get() {
        return when (this) {
            KEYED -> "01"
            CONTACT -> "05"
            CONTACTLESS -> "07"
            SWIPED -> "02"
        }
    }
}
