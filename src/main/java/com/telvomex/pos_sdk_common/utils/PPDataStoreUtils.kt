/*
 * Persists key-value settings in one Preferences DataStore file, with a suspend put and get pair
 * per primitive type and Sync variants that block the caller until the suspend call finishes.
 * Getters read one snapshot of the data flow and return the caller's default when the typed key is
 * absent. Doubles and serializable objects are written as strings, so they share the string key
 * space and are read back through getString.
 */
package com.telvomex.pos_sdk_common.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Utility object for managing Jetpack DataStore preferences.
 *
 * Provides easy-to-use methods for storing, retrieving, and removing
 * primitive values and custom object types (via JSON serialization).
 */
object PPDataStoreUtils {

    /**
     * Every call below goes through this one file name, so all keys written by this object live in
     * the same store.
     */
    private const val DATASTORE_NAME = "app_prefs"

    // Extension to bind the Preferences DataStore to the Context
    private val Context.dataStore by preferencesDataStore(name = DATASTORE_NAME)

    internal fun getDataStore(context: Context): DataStore<Preferences> = context.dataStore

    // ================= Helper =================

    private fun <T> syncIO(block: suspend () -> T): T =
        runBlocking(Dispatchers.IO) { block() }

    // ================= String =================

    suspend fun putString(context: Context, key: String, value: String) {
        // edit applies the change as one transaction and suspends until it is written, so a
        // following get sees the new value.
        context.dataStore.edit { prefs ->
            prefs[stringPreferencesKey(key)] = value
        }
    }

    fun putStringSync(context: Context, key: String, value: String) {
        // Blocks the calling thread until the write completes.
        runBlocking { putString(context, key, value) }
    }

    /**
     * data is a flow of snapshots; first() takes the current one and stops collecting, so each
     * call reads afresh rather than observing updates.
     */
    suspend fun getString(context: Context, key: String, defaultValue: String = ""): String {
        return context.dataStore.data
            .map { it[stringPreferencesKey(key)] ?: defaultValue }
            .first()
    }

    /**
     * syncIO blocks the caller while the read runs on the IO dispatcher, so a call from the main
     * thread waits on disk access.
     */
    fun getStringSync(context: Context, key: String, defaultValue: String = ""): String =
        syncIO { getString(context, key, defaultValue) }

    // ================= Int =================

    suspend fun putInt(context: Context, key: String, value: Int) {
        context.dataStore.edit { prefs ->
            prefs[intPreferencesKey(key)] = value
        }
    }

    /**
     * The expression body returns Unit, as the block-bodied Sync writers do.
     */
    fun putIntSync(context: Context, key: String, value: Int) =
        syncIO { putInt(context, key, value) }

    suspend fun getInt(context: Context, key: String, defaultValue: Int = 0): Int {
        return context.dataStore.data
            .map { it[intPreferencesKey(key)] ?: defaultValue }
            .first()
    }

    fun getIntSync(context: Context, key: String, defaultValue: Int = 0): Int =
        syncIO { getInt(context, key, defaultValue) }

    // ================= Boolean =================

    suspend fun putBoolean(context: Context, key: String, value: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[booleanPreferencesKey(key)] = value
        }
    }

    fun putBooleanSync(context: Context, key: String, value: Boolean) {
        // Same blocking write as putStringSync.
        runBlocking { putBoolean(context, key, value) }
    }

    suspend fun getBoolean(context: Context, key: String, defaultValue: Boolean = false): Boolean {
        return context.dataStore.data
            .map { it[booleanPreferencesKey(key)] ?: defaultValue }
            .first()
    }

    fun getBooleanSync(context: Context, key: String, defaultValue: Boolean = false): Boolean =
        syncIO { getBoolean(context, key, defaultValue) }

    // ================= Long =================

    suspend fun putLong(context: Context, key: String, value: Long) {
        context.dataStore.edit { prefs ->
            prefs[longPreferencesKey(key)] = value
        }
    }

    /**
     * Long has a suspend writer but no Sync writer here.
     */
    suspend fun getLong(context: Context, key: String, defaultValue: Long = 0L): Long {
        return context.dataStore.data
            .map { it[longPreferencesKey(key)] ?: defaultValue }
            .first()
    }

    fun getLongSync(context: Context, key: String, defaultValue: Long = 0L): Long =
        syncIO { getLong(context, key, defaultValue) }

    // ================= Float =================

    suspend fun putFloat(context: Context, key: String, value: Float) {
        context.dataStore.edit { prefs ->
            prefs[floatPreferencesKey(key)] = value
        }
    }

    suspend fun getFloat(context: Context, key: String, defaultValue: Float = 0f): Float {
        return context.dataStore.data
            .map { it[floatPreferencesKey(key)] ?: defaultValue }
            .first()
    }

    fun getFloatSync(context: Context, key: String, defaultValue: Float = 0f): Float =
        syncIO { getFloat(context, key, defaultValue) }

    // ================= Double (store as string) =================

    suspend fun putDouble(context: Context, key: String, value: Double) {
        // Kept as text so the exact Double survives, because the store's typed keys here go no
        // wider than Float and Long.
        putString(context, key, value.toString()) // store as string
    }

    suspend fun getDouble(context: Context, key: String, defaultValue: Double = 0.0): Double {
        // A missing key yields the default's own text, for example "0.0", which parses back to
        // 0.0.
        val strValue = getString(context, key, defaultValue.toString())
        return strValue.toDoubleOrNull() ?: defaultValue
    }

    fun getDoubleSync(context: Context, key: String, defaultValue: Double = 0.0): Double =
        syncIO { getDouble(context, key, defaultValue) }

    // ================= Object (JSON) =================

    suspend inline fun <reified T> putObject(context: Context, key: String, value: T) {
        // reified T lets the serializer be chosen at the call site, so T must be serializable by
        // kotlinx.serialization.
        val json = Json.encodeToString(value)
        putString(context, key, json)
    }

    suspend inline fun <reified T> getObject(context: Context, key: String): T? {
        // getString's default is "", which is what marks the key as absent.
        val json = getString(context, key)
        // A missing key gives null. Stored text that does not match T makes decodeFromString
        // throw, and that exception reaches the caller.
        return if (json.isEmpty()) null else Json.decodeFromString(json)
    }

    private inline fun <reified T> getObjectSync(context: Context, key: String): T? =
        syncIO { getObject(context, key) }

    // ================= Remove / Clear =================

    suspend fun remove(context: Context, key: String) {
        // Clears the key name under every typed key it could have been written with, so the caller
        // need not know the stored type. Doubles and objects are covered by the string key.
        context.dataStore.edit { prefs ->
            prefs.remove(stringPreferencesKey(key))
            prefs.remove(intPreferencesKey(key))
            prefs.remove(booleanPreferencesKey(key))
            prefs.remove(longPreferencesKey(key))
            prefs.remove(floatPreferencesKey(key))
        }
    }

    suspend fun clear(context: Context) {
        // Removes every key in the store, including those written by other callers of this object.
        context.dataStore.edit { prefs ->
            prefs.clear()
        }
    }
}
