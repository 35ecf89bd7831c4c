/*
 * Checks request signing and verification, provisioning-token decoding, AES decryption, and the
 * hex, PIN, field-bitmap and date helpers. Signing reads the private key and key id from
 * sdkApiConfig; verify takes the headers, the exact payload string and a public key given as bare
 * Base64 or PEM-armoured. JUnit makes a new instance per test, so each test gets its own 2048-bit
 * RSA pair and P-256 EC pair. headers builds the five authentication headers, defaulting to a
 * fresh nonce and the current time in seconds, so a test overrides only the value it means to
 * break.
 */
package com.telvomex.pos_sdk_common

import com.telvomex.pos_sdk_common.utils.PPCommonUtils
import com.telvomex.pos_sdk_common.utils.PPDateTimeUtils
import com.telvomex.pos_sdk_common.utils.PPUtility
import com.telvomex.pos_sdk_common.utils.X_AUTHENTICATION_METHOD
import com.telvomex.pos_sdk_common.utils.X_AUTHENTICATION_VERSION
import com.telvomex.pos_sdk_configuration.PPSdkApiConfig
import com.telvomex.pos_sdk_configuration.PPSdkConfiguration
import io.jsonwebtoken.ExpiredJwtException
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.util.Base64
import java.util.Date
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import okhttp3.Headers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecurityTest {
    private fun ByteArray.base64() = Base64.getEncoder().encodeToString(this)

    private val rsa: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()

    private fun headers(
        sign: String,
        nonce: String? = UUID.randomUUID().toString(),
        timeStamp: String = (System.currentTimeMillis() / 1000).toString(),
        version: String = X_AUTHENTICATION_VERSION,
        method: String = X_AUTHENTICATION_METHOD,
    ) = Headers.Builder().apply {
        add("X-Authentication-Version", version)
        add("X-Authentication-Method", method)
        // A null nonce leaves the header out entirely, which is how a missing nonce is tested.
        if (nonce != null) add("X-Authentication-Nonce", nonce)
        add("X-Authentication-Timestamp", timeStamp)
        add("X-Authentication-Sign", sign)
    }.build()

    @Test
    fun signedRequestIsVerified() {
        // paramsSignature signs with the private key set here and reports this key id back.
        PPSdkConfiguration.sdkApiConfig = PPSdkApiConfig(rsa.private.encoded.base64(), "key-1")
        val body = mapOf("3" to "000000", "4" to "000000001200")
        val signature = PPCommonUtils.paramsSignature(body)
        assertEquals("key-1", signature.keyId)
        val headers = headers(signature.hexSign, signature.nonce, signature.timeStamp)
        // The payload passed to verify must be the same JSON the signature covered.
        assertTrue(PPUtility.verify(headers, Json.encodeToString(body), rsa.public.encoded.base64()))
    }

    @Test
    fun verifyRefusesBadHeadersReplaysAndTamperedPayloads() {
        val publicKey = "-----BEGIN PUBLIC KEY-----\n${rsa.public.encoded.base64()}\n-----END PUBLIC KEY-----"
        fun sign(nonce: String, timeStamp: String, payload: String) =
            PPUtility.getHexSign(nonce, timeStamp, payload, rsa.private.encoded.base64())
        val now = (System.currentTimeMillis() / 1000).toString()
        val nonce = UUID.randomUUID().toString()
        val good = sign(nonce, now, "{}")
        // A wrong version, a wrong method and a missing nonce are each refused, even with a valid
        // signature.
        assertFalse(PPUtility.verify(headers(good, version = "1.0"), "{}", publicKey))
        assertFalse(PPUtility.verify(headers(good, method = "SHA1WithRSA"), "{}", publicKey))
        assertFalse(PPUtility.verify(headers(good, nonce = null), "{}", publicKey))
        // The signature was made over {}, so this payload fails the check.
        assertFalse(PPUtility.verify(headers(good, nonce, now), "{\"a\":1}", publicKey))
        // The nonce has been seen, so even the right payload is now a replay.
        assertFalse(PPUtility.verify(headers(good, nonce, now), "{}", publicKey))
        val stale = (System.currentTimeMillis() / 1000 - 301).toString()
        val staleNonce = UUID.randomUUID().toString()
        // A timestamp 301 s old is refused; the signature and its new nonce are valid, so only the
        // age can cause the refusal.
        assertFalse(PPUtility.verify(headers(sign(staleNonce, stale, "{}"), staleNonce, stale), "{}", publicKey))
        val fresh = UUID.randomUUID().toString()
        // A new nonce is needed because the earlier ones are used up; a lowercase hex signature is
        // accepted.
        assertTrue(PPUtility.verify(headers(sign(fresh, now, "{}").lowercase(), fresh, now), "{}", publicKey))
        // An unreadable private key yields an empty string rather than an exception.
        assertEquals("", PPUtility.getHexSign(nonce, now, "{}", "not a key"))
    }

    private val ec: KeyPair = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.genKeyPair()

    private fun provisioning(
        expiresIn: Long? = 60_000,
        key: String? = "product-secret",
        signer: KeyPair = ec,
    ): String {
        // Builds the provisioning link: a JWT with subject device-7, an optional expiry and an
        // optional key claim, signed with ES256 and placed after the app's provisioning prefix.
        val builder = Jwts.builder().setSubject("device-7")
        if (expiresIn != null) builder.setExpiration(Date(System.currentTimeMillis() + expiresIn))
        if (key != null) builder.claim("key", key)
        return "telvomex://device/provisioning?s=" + builder.signWith(signer.private, SignatureAlgorithm.ES256).compact()
    }

    @Test
    fun provisioningTokenIsDecoded() {
        configure(jwtPubKey = "-----BEGIN PUBLIC KEY-----\n${ec.public.encoded.base64()}\n-----END PUBLIC KEY-----")
        // decodeJwtData returns the subject and the key claim.
        assertEquals(Pair("device-7", "product-secret"), PPCommonUtils.decodeJwtData(provisioning()))
    }

    @Test
    fun provisioningTokenRules() {
        // Here the public key is given as bare Base64 instead of PEM.
        configure(jwtPubKey = ec.public.encoded.base64())
        // A different scheme, a missing expiry, a missing or empty key claim, or another signer
        // each give null.
        assertNull(PPCommonUtils.decodeJwtData(provisioning().replace("telvomex://", "other://")))
        assertNull(PPCommonUtils.decodeJwtData(provisioning(expiresIn = null)))
        assertNull(PPCommonUtils.decodeJwtData(provisioning(key = null)))
        assertNull(PPCommonUtils.decodeJwtData(provisioning(key = "")))
        val otherSigner = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.genKeyPair()
        assertNull(PPCommonUtils.decodeJwtData(provisioning(signer = otherSigner)))
        // An expired token is the exception: it throws ExpiredJwtException instead of returning
        // null.
        assertThrows(ExpiredJwtException::class.java) { PPCommonUtils.decodeJwtData(provisioning(expiresIn = -60_000)) }
    }

    @Test
    fun cryptoAndHexHelpers() {
        val key = ByteArray(16) { it.toByte() }
        val iv = ByteArray(16) { (15 - it).toByte() }
        // Encrypts with the standard cipher, so decryptAES is checked against an independent
        // result; the key and IV travel as Base64.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        val encrypted = cipher.doFinal("ipek-data".toByteArray()).base64()
        assertEquals("ipek-data", PPUtility.decryptAES(encrypted, key.base64(), iv.base64()))
        // Five bytes is no valid AES key length, so decryption throws.
        assertThrows(Exception::class.java) { PPUtility.decryptAES(encrypted, ByteArray(5).base64(), iv.base64()) }

        // sha256("abc") ends in ...015ad; 0x015ad is 5549.
        assertEquals("005549", PPUtility.getPin("abc"))
        // byteArrayToHex writes uppercase with two digits per byte, so -1 becomes FF;
        // hexToByteArray accepts either case.
        assertEquals("00FF7F", PPUtility.byteArrayToHex(byteArrayOf(0, -1, 127)))
        assertEquals(listOf<Byte>(0, -1, 127), PPUtility.hexToByteArray("00ff7F").toList())
        // The ; and ? around the track data are dropped, and each remaining ASCII digit becomes
        // two hex digits, so 1 becomes 31.
        assertEquals("31323334", PPCommonUtils.trackDataToHexString(";1234?"))
    }

    @Test
    fun fieldBitmap() {
        // Bit 1 is the leftmost. Fields 2 and 3 make the first hex digit 0110, which is 6, and
        // field 11 is the third bit of the third digit, 0010, which is 2; the order of the fields
        // does not matter.
        assertEquals("6020000000000000", PPUtility.getBitmap(arrayOf(11, 2, 3), 0))
        // createBodyV1Value builds the bitmap from the map's keys; key 1 adds no bit, so the
        // result matches the line above.
        assertEquals("6020000000000000", PPUtility.createBodyV1Value(hashMapOf("2" to "a", "3" to "b", "11" to "c", "1" to "d")))
        // Field 65 needs the second 64 bits, so bit 1 is set as well: the first digit is 1100,
        // which is c, and field 65 is the top bit of digit 17, which is 8.
        assertEquals("c" + "0".repeat(15) + "8" + "0".repeat(15), PPUtility.getBitmap(arrayOf(2, 65), 0))
        // The second argument yields 32 hex digits even though only bit 1 is set.
        assertEquals("8" + "0".repeat(31), PPUtility.getBitmap(arrayOf(1), 32))
    }

    @Test
    fun transactionDateTime() {
        val model = PPDateTimeUtils.transactionDateTime()
        // The three fields hold 10, 6 and 4 digits; only their shape is checked, since the clock
        // moves.
        assertTrue(model.transmissionDateTime.matches(Regex("\\d{10}")))
        assertTrue(model.locationTransactionTime.matches(Regex("\\d{6}")))
        assertTrue(model.locationTransactionDate.matches(Regex("\\d{4}")))
        // The instant is one day, three hours, four minutes and five seconds after the epoch,
        // written as day/month/year then time, so this holds only when formatting in UTC.
        assertEquals("02/01/70 03:04:05", PPDateTimeUtils.transactionHistoryDateTime(Date(((24 + 3) * 3600 + 4 * 60 + 5) * 1000L)))
    }
}
