/*
 * Checks the amount helpers under Robolectric: keypad editing of a decimal string, price
 * formatting, minor-unit conversion and amounts spelled out in words. Amounts passed as numbers
 * are in minor units, so 1205 is twelve units and five hundredths. The spoken-amount test that
 * calls voiceStringFromAmount configures the language first, because that method picks English or
 * Chinese from the configuration, while the En and Zh variants pin the language.
 */
package com.telvomex.pos_sdk_common

import com.telvomex.pos_sdk_common.extension.orBlank
import com.telvomex.pos_sdk_common.utils.PPKeyboardUtils
import com.telvomex.pos_sdk_common.utils.PPUtility
import com.telvomex.pos_sdk_common.utils.minorUnitToAmount
import com.telvomex.pos_sdk_common.utils.ppFormatPriceSafe
import com.telvomex.pos_sdk_configuration.PPSdkLanguage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AmountTest {
    @Test
    fun keypadEditing() {
        // applyDigit works like a till: the digit enters at the right and the point stays the
        // given number of places from the end, so 12.34 plus 5 becomes 123.45; backspace shifts
        // back, turning 12.34 into 1.23.
        assertEquals("123.45", PPKeyboardUtils.applyDigit("12.34", "5", 2))
        assertEquals("1.23", PPKeyboardUtils.backspace("12.34"))
        assertEquals("12.", PPKeyboardUtils.applyDot("12"))
    }

    @Test
    fun keypadEditingRules() {
        // An empty entry starts from zero, so 7 with two places gives 0.07; with zero places,
        // digits simply append.
        assertEquals("0.07", PPKeyboardUtils.applyDigit("", "7", 2))
        assertEquals("123", PPKeyboardUtils.applyDigit("12", "3", 0))
        assertEquals("12", PPKeyboardUtils.backspace("123", 0))
        // Deleting the last digit of 0.01 leaves 0.00 rather than an empty string, so the entry
        // keeps its two places.
        assertEquals("0.00", PPKeyboardUtils.backspace("0.01"))
        assertEquals("0.", PPKeyboardUtils.applyDot(""))
        // applyDot adds no second point, and on an empty entry it supplies the leading zero.
        assertEquals("1.5", PPKeyboardUtils.applyDot("1.5"))
        // Anything but a digit is refused with IllegalArgumentException rather than ignored.
        assertThrows(IllegalArgumentException::class.java) { PPKeyboardUtils.applyDigit("1", "a", 2) }
    }

    @Test
    fun amountFormatting() {
        // Groups thousands with commas and rounds to two places, 0.885 rounding up to .89; an
        // empty string formats as 0.00 instead of failing.
        assertEquals("1,234,567.89", ppFormatPriceSafe("1234567.885"))
        assertEquals("0.00", ppFormatPriceSafe(""))
        assertEquals("123.45", minorUnitToAmount(12345))
        // The sign is kept for amounts under one unit: -5 minor units is -0.05.
        assertEquals("-0.05", minorUnitToAmount(-5))
        assertEquals("", (null as String?).orBlank())
        assertEquals("a", "a".orBlank())
    }

    @Test
    fun spokenAmountsFollowTheConfiguredLanguage() {
        val context = RuntimeEnvironment.getApplication()
        configure(language = PPSdkLanguage.ENGLISH)
        // The same 1205 gives the English phrase under ENGLISH and the Chinese one once configure
        // switches to CHINESE.
        assertEquals("twelve dollars and five cents", PPUtility.voiceStringFromAmount(context, 1205))
        configure(language = PPSdkLanguage.CHINESE)
        assertEquals("十二点零五新元", PPUtility.voiceStringFromAmount(context, 1205))
    }

    @Test
    fun englishSpokenAmounts() {
        // Inputs cover the singular forms (100 and 1), a cents-only value, a hundreds group
        // without "and", empty thousand groups skipped in 1,002,003.00, and a negative with both
        // parts.
        val spoken = listOf(0L, 100, 1, 99, 3500, 115_00, 1_002_003_00, -101).map { PPUtility.voiceStringFromAmountEn(it) }
        assertEquals(
            listOf(
                "zero dollars", "one dollar", "one cent", "ninety-nine cents", "thirty-five dollars",
                "one hundred fifteen dollars", "one million two thousand three dollars", "minus one dollar and one cent",
            ),
            spoken
        )
    }

    @Test
    fun chineseSpokenAmounts() {
        // Covers the cent part dropping a trailing zero (1230 keeps one decimal digit) but keeping
        // a leading one (1205), zeros inside a number, the ten-thousand and hundred-million
        // groups, and a negative.
        val spoken = listOf(0L, 1200, 1230, 1500, 115_00, 1005_00, 100000005_00, 10_0000_00,
            1_0005_00, 2_0300_00, 1_5000_00, -1205).map {
            PPUtility.voiceStringFromAmountZh(it)
        }
        assertEquals(
            listOf("零新元", "十二新元", "十二点三新元", "十五新元", "一百一十五新元", "一千零五新元", "一亿零五新元", "十万新元",
                "一万零五新元", "二万零三百新元", "一万五千新元", "负十二点零五新元"),
            spoken
        )
    }
}
