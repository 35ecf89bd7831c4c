/*
 * Edits a keypad amount by treating it as a whole number of minor units. Dots are dropped, the
 * number is shifted by one digit, and it is split again into integer and maxFraction decimal
 * digits.
 */
package com.telvomex.pos_sdk_common.utils

import kotlin.math.pow

object PPKeyboardUtils {
    fun backspace(src: String, maxFraction: Int = 2): String {
        val clean = src.replace(".", "")
        // Example: "12.34" becomes 1234, then 123 after dividing by 10, formatted as "1.23".
        val raw = (clean.toLongOrNull() ?: 0L) / 10
        val intPart = raw / 10.0.pow(maxFraction).toLong()
        val decPart = raw % 10.0.pow(maxFraction).toLong()
        val decStr = decPart.toString().padStart(maxFraction, '0')
        return if (maxFraction > 0) "$intPart.$decStr" else "$intPart"
    }

    fun applyDot(src: String): String {
        val s = src.ifEmpty { "0" }
        return if ('.' in s) s else "$s."
    }

    fun applyDigit(src: String, digit: String, maxFraction: Int): String {
        require(digit in "0".."9")
        val clean = src.replace(".", "")
        // Example: "12.34" plus "5" becomes 12345, formatted as "123.45" for maxFraction 2.
        val raw = (clean.toLongOrNull() ?: 0L) * 10 + digit.toLong()
        val intPart = raw / 10.0.pow(maxFraction).toLong()
        val decPart = raw % 10.0.pow(maxFraction).toLong()
        val decStr = decPart.toString().padStart(maxFraction, '0')
        return if (maxFraction > 0) "$intPart.$decStr" else "$intPart"
    }
}
