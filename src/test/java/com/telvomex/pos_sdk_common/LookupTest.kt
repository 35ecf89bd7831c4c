/*
 * Checks the code-to-enum lookups: card scheme by scheme code, AID or card number; entry mode
 * codes; response codes from a message body; and hardware keypad codes. The card and response
 * lookups fall back to NONE or UNKNOWN on values they do not know, while the keypad lookups throw
 * instead.
 */
package com.telvomex.pos_sdk_common

import com.telvomex.pos_sdk_common.enums.PPCardEntryMode
import com.telvomex.pos_sdk_common.enums.PPCardScheme
import com.telvomex.pos_sdk_common.enums.PPHardwareKeyAction
import com.telvomex.pos_sdk_common.enums.PPHardwareKeyboardCode
import com.telvomex.pos_sdk_common.enums.PPResponseCode
import com.telvomex.pos_sdk_common.enums.PPTransactionResponseSubCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LookupTest {
    @Test
    fun cardSchemeAndEntryMode() {
        // fromCode takes the scheme code either as a zero-padded string or as an Int.
        assertEquals(PPCardScheme.VISA, PPCardScheme.fromCode("001"))
        assertEquals(PPCardScheme.MASTERCARD, PPCardScheme.fromCode(3))
        // For a contact read the scheme comes from the AID and the card number may be null; for a
        // swipe it comes from the card number.
        assertEquals(PPCardScheme.MASTERCARD, PPCardScheme.getCardScheme(PPCardEntryMode.CONTACT, "A0000000041010", null))
        assertEquals(PPCardScheme.VISA, PPCardScheme.getCardScheme(PPCardEntryMode.SWIPED, null, "4111111111111111"))
        assertEquals("05", PPCardEntryMode.CONTACT.valueText)
    }

    @Test
    fun cardSchemeRulesAndFallbacks() {
        // Unknown codes, including gaps such as 2, give NONE rather than an exception.
        assertEquals(PPCardScheme.NONE, PPCardScheme.fromCode("999"))
        assertEquals(PPCardScheme.AMEX, PPCardScheme.fromCode(5))
        assertEquals(PPCardScheme.NONE, PPCardScheme.fromCode(2))
        assertEquals(PPCardScheme.DISCOVER, PPCardScheme.getCardTypeByAid("A0000001523010"))
        assertEquals(PPCardScheme.AMEX, PPCardScheme.getCardTypeByAid("A000000025010801"))
        // A lowercase AID and a null AID both give NONE.
        assertEquals(PPCardScheme.NONE, PPCardScheme.getCardTypeByAid("a0000000031010"))
        assertEquals(PPCardScheme.NONE, PPCardScheme.getCardTypeByAid(null))
        // Card number lookups work on short prefixes, so a partial number is enough.
        assertEquals(PPCardScheme.DINNER, PPCardScheme.getCardTypeByCardNo("3607051234"))
        assertEquals(PPCardScheme.AMEX, PPCardScheme.getCardTypeByCardNo("371234"))
        assertEquals(PPCardScheme.MASTERCARD, PPCardScheme.getCardTypeByCardNo("5500"))
        assertEquals(PPCardScheme.NONE, PPCardScheme.getCardTypeByCardNo("6011"))
        // A contactless read gives NONE here even with both an AID and a card number present.
        assertEquals(PPCardScheme.NONE, PPCardScheme.getCardScheme(PPCardEntryMode.CONTACTLESS, "A0000000031010", "4111"))
        // Entry mode codes are two-digit strings.
        assertEquals(listOf("01", "07", "02"), listOf(PPCardEntryMode.KEYED, PPCardEntryMode.CONTACTLESS, PPCardEntryMode.SWIPED).map { it.valueText })
    }

    @Test
    fun responseCodes() {
        // fromBody takes the code under key 39; the other key does not change the result.
        val code = PPResponseCode.fromBody(mapOf("39" to "05", "38" to "00"))
        assertEquals(PPResponseCode.DO_NOT_HONOR, code)
        // toString joins the constant name and its code.
        assertEquals("DO_NOT_HONOR: 05", code.toString())
        // A code missing from the table and an absent key both give UNKNOWN.
        assertEquals(PPResponseCode.UNKNOWN, PPResponseCode.fromBody(mapOf("39" to "77")))
        assertEquals(PPResponseCode.UNKNOWN, PPResponseCode.fromBody(emptyMap()))
        assertEquals(PPTransactionResponseSubCode.PASSWORD_ERROR, PPTransactionResponseSubCode.fromCode("55"))
        // A null sub-code gives UNKNOWN rather than throwing.
        assertEquals(PPTransactionResponseSubCode.UNKNOWN, PPTransactionResponseSubCode.fromCode(null))
    }

    @Test
    fun hardwareKeypad() {
        assertEquals("1", PPHardwareKeyboardCode.fromCode(49).inputValue)
        // A mapped key need not carry an input value; this one has none.
        assertNull(PPHardwareKeyboardCode.fromCode(13).inputValue)
        assertEquals(PPHardwareKeyAction.ACTION_UP, PPHardwareKeyAction.fromAction(1))
    }

    @Test
    fun unmappedKeypadCodesFail() {
        // Unlike the card lookups, unmapped keypad codes and actions throw instead of falling
        // back.
        assertThrows(Throwable::class.java) { PPHardwareKeyboardCode.fromCode(999) }
        assertThrows(Throwable::class.java) { PPHardwareKeyAction.fromAction(2) }
    }
}
