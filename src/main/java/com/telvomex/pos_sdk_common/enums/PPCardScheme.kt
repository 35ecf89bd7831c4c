/*
 * Card schemes, each with a three-digit code. The companion resolves a scheme from a code string,
 * from an integer, or from card data. Card data is read by AID prefix for contact reads and by
 * card-number prefix for swiped reads. Every lookup falls back to NONE instead of throwing.
 */
package com.telvomex.pos_sdk_common.enums

enum class PPCardScheme(val code: String) {
    NONE("000"),
    VISA("001"),
    MASTERCARD("002"),
    AMEX("003"),
    DISCOVER("004"),
    DINNER("005");

    val value: String
        get() = code

    companion object {

        private val map = entries.associateBy { it.code }

        /**
         * An unknown or empty code gives NONE; for example, "001" gives VISA.
         */
        fun fromCode(code: String): PPCardScheme {
            return map[code] ?: NONE
        }

        /**
         * This uses its own table rather than the code strings: 3 gives MASTERCARD and 5 gives
         * AMEX, while 2 and any other value give NONE.
         */
        fun fromCode(value: Int): PPCardScheme {
            return when (value) {
                1 -> VISA
                3 -> MASTERCARD
                5 -> AMEX
                4 -> DISCOVER
                else -> NONE
            }
        }

        /**
         * 根据卡会话判断卡类型
         * @param entryMode 输入方式
         * @param aid AID (16进制字符串)
         * @param cardNo 卡号
         * @return 返回支付渠道类型
         */
        fun getCardScheme(entryMode: PPCardEntryMode, aid: String?, cardNo: String?): PPCardScheme {
            // Only CONTACT and SWIPED are resolved; KEYED and CONTACTLESS give NONE whatever aid
            // or cardNo hold.
            return when (entryMode) {
                PPCardEntryMode.CONTACT -> {
                    getCardTypeByAid(aid)
                }

                PPCardEntryMode.SWIPED -> {
                    getCardTypeByCardNo(cardNo)
                }

                else -> {
                    NONE
                }
            }
        }

        /**
         * The prefix match is case-sensitive, so an AID written in lowercase hex falls through to
         * NONE.
         */
        fun getCardTypeByAid(aid: String?) = when {
            aid == null -> NONE
            aid.startsWith("A000000003") -> VISA
            aid.startsWith("A000000004") -> MASTERCARD
            aid.startsWith("A000000025") -> AMEX
            aid.startsWith("A000000152") -> DISCOVER
            else -> NONE
        }

        fun getCardTypeByCardNo(cardNo: String?) = when {
            cardNo == null -> NONE
            cardNo.startsWith("4") -> VISA
            cardNo.startsWith("5") -> MASTERCARD
            // This must come before the "3" check, or "3607051234" would resolve to AMEX instead
            // of DINNER.
            cardNo.startsWith("360705") -> DINNER
            cardNo.startsWith("3") -> AMEX
            else -> NONE
        }
    }

}
