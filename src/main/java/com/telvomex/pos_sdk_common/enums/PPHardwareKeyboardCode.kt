/*
 * Maps integer key codes from a hardware keypad to named buttons and gives the typed digit for
 * number keys. Callers look a button up with fromCode and then read inputValue.
 */
package com.telvomex.pos_sdk_common.enums

enum class PPHardwareKeyboardCode(val value: Int) {
    BUTTON_ESC(27),
    BUTTON_BACKSPACE(8),
    BUTTON_ENTER(13),
    BUTTON_0(48),
    BUTTON_1(49),
    BUTTON_2(50),
    BUTTON_3(51),
    BUTTON_4(52),
    BUTTON_5(53),
    BUTTON_6(54),
    BUTTON_7(55),
    BUTTON_8(56),
    BUTTON_9(57),
    BUTTON_ASTERISK(42),
    BUTTON_POUND(35),
    BUTTON_PLUS(43),
    BUTTON_MINUS(45),
    BUTTON_DIVIDE(47),
    BUTTON_PAGEUP(33),
    BUTTON_PAGEDOWN(34),
    BUTTON_FN(224),
    BUTTON_DOT(46),
    BUTTON_HORN(152),
    BUTTON_USER_DEFINED(153);

    // Properties
    val inputValue: String?
        get() = when (this) {
            // Only BUTTON_0 to BUTTON_9 yield a digit string; every other button returns null.
            BUTTON_0 -> "0"
            BUTTON_1 -> "1"
            BUTTON_2 -> "2"
            BUTTON_3 -> "3"
            BUTTON_4 -> "4"
            BUTTON_5 -> "5"
            BUTTON_6 -> "6"
            BUTTON_7 -> "7"
            BUTTON_8 -> "8"
            BUTTON_9 -> "9"
            else -> null
        }

    companion object {
        /**
         * Built once from all entries and keyed by value; the values are all distinct, so no entry
         * is overwritten.
         */
        private val map = entries.associateBy(PPHardwareKeyboardCode::value)

        fun fromCode(code: Int) : PPHardwareKeyboardCode {
            val keyboardCode = map[code]
            // An unmapped code fails here when assertions are enabled, otherwise at !! with a
            // NullPointerException; fromCode(49) gives BUTTON_1, whose inputValue is "1".
            assert(keyboardCode != null)
            return keyboardCode!!
        }
    }
}
