/*
 * Checks the key-value store helpers against the Robolectric application context: object round
 * trips, typed getters and setters with their defaults, and removal. The Sync and suspend variants
 * share one store, since a value put with one is read with the other; the suspend calls need the
 * runBlocking that wraps each test body. Absent keys yield the caller's default, or else an empty
 * string, zero or false, and getObject yields null.
 */
package com.telvomex.pos_sdk_common

import com.telvomex.pos_sdk_common.models.PPPrintLanguage
import com.telvomex.pos_sdk_common.models.PPTransactionPrintModel
import com.telvomex.pos_sdk_common.utils.PPDataStoreUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun objectRoundTrip() = runBlocking {
        // A data class, so assertEquals compares the read-back copy field by field; the null
        // fields check that unset optional values survive the round trip.
        val model = PPTransactionPrintModel(
            "16/12/26 10:00:00", "Shop", "M1", "T1", "000001", "TX1", "12.00", PPPrintLanguage.DUAL, null, "W1", null,
        )
        PPDataStoreUtils.putObject(context, "last", model)
        assertEquals(model, PPDataStoreUtils.getObject<PPTransactionPrintModel>(context, "last"))
        // A key never written gives null rather than throwing.
        assertNull(PPDataStoreUtils.getObject<PPTransactionPrintModel>(context, "absent"))
    }

    @Test
    fun eachTypeRoundTripsWithDefaultsForAbsentKeys() = runBlocking {
        PPDataStoreUtils.putStringSync(context, "s", "text")
        PPDataStoreUtils.putIntSync(context, "i", 42)
        PPDataStoreUtils.putBooleanSync(context, "b", true)
        // 1 shl 40 lies past the Int range, so a long stored as an int would show up here.
        PPDataStoreUtils.putLong(context, "l", 1L shl 40)
        PPDataStoreUtils.putFloat(context, "f", 1.5f)
        // 0.1 + 0.2 is not exactly 0.3, so comparing with a zero delta shows the double is kept
        // without narrowing.
        PPDataStoreUtils.putDouble(context, "d", 0.1 + 0.2)
        assertEquals("text", PPDataStoreUtils.getStringSync(context, "s"))
        assertEquals(42, PPDataStoreUtils.getIntSync(context, "i"))
        assertTrue(PPDataStoreUtils.getBooleanSync(context, "b"))
        assertEquals(1L shl 40, PPDataStoreUtils.getLongSync(context, "l"))
        assertEquals(1.5f, PPDataStoreUtils.getFloatSync(context, "f"), 0f)
        assertEquals(0.1 + 0.2, PPDataStoreUtils.getDoubleSync(context, "d"), 0.0)
        // The suspend getters read what the Sync setters wrote.
        assertEquals("text", PPDataStoreUtils.getString(context, "s"))
        assertEquals(42, PPDataStoreUtils.getInt(context, "i"))

        // x is never written, so each getter returns the default passed in, and getBooleanSync
        // without one returns false.
        assertEquals("none", PPDataStoreUtils.getStringSync(context, "x", "none"))
        assertEquals(-1, PPDataStoreUtils.getIntSync(context, "x", -1))
        assertFalse(PPDataStoreUtils.getBooleanSync(context, "x"))
        assertEquals(7L, PPDataStoreUtils.getLongSync(context, "x", 7L))
        assertEquals(2.5, PPDataStoreUtils.getDoubleSync(context, "x", 2.5), 0.0)
    }

    @Test
    fun removeAndClear() = runBlocking {
        PPDataStoreUtils.putStringSync(context, "k", "v")
        // k is written as a string and then as an int; after remove, both typed reads fall back to
        // their defaults while other keeps its value.
        PPDataStoreUtils.putInt(context, "k", 1)
        PPDataStoreUtils.putBoolean(context, "other", true)
        PPDataStoreUtils.remove(context, "k")
        assertEquals("", PPDataStoreUtils.getString(context, "k"))
        assertEquals(0, PPDataStoreUtils.getInt(context, "k"))
        assertTrue(PPDataStoreUtils.getBoolean(context, "other"))
        // clear drops every key, so other reads false again.
        PPDataStoreUtils.clear(context)
        assertFalse(PPDataStoreUtils.getBoolean(context, "other"))
    }
}
