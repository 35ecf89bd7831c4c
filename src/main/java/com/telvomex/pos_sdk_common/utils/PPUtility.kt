/*
 * Gathers the SDK's crypto and spoken-amount helpers: AES-CBC decryption, a six-digit PIN derived
 * from a hash, RSA signing and verification of HTTP payloads, ES256 JWT checking, a hex field
 * bitmap, and English or Chinese phrases for amounts. getHexSign and verify build the signed bytes
 * the same way, as payload then timestamp then nonce. Both parse PEM keys through private helpers
 * and carry signatures as hex through byteArrayToHex and hexToByteArray. The only mutable state is
 * the companion's list of recently seen nonces, which verify reads and updates for every caller in
 * the process. voiceStringFromAmount picks a language from the static SDK configuration, then
 * spells the number through chunked helpers and the file-level digit tables.
 */
package com.telvomex.pos_sdk_common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Base64
import android.util.Log
import com.telvomex.pos_sdk_configuration.PPSdkConfiguration
import com.telvomex.pos_sdk_configuration.PPSdkLanguage
import io.jsonwebtoken.Claims
import io.jsonwebtoken.ExpiredJwtException
import io.jsonwebtoken.Jws
import io.jsonwebtoken.JwtParser
import io.jsonwebtoken.Jwts
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Calendar
import java.util.LinkedList
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.abs
import okhttp3.Headers

class PPUtility {

    /**
     * Everything lives in the companion, so callers use PPUtility.name and all calls share the
     * nonces list below.
     */
    companion object {

        /**
         * Holds the most recent nonces accepted by verify, oldest first, capped at 50 so that a
         * repeated nonce within that window is rejected.
         */
        private var nonces: LinkedList<String> = LinkedList<String>()

        var TRANSACTION_TIME_OUT: Long = 32

        fun decryptAES(encrypted: String, key: String, iv: String) : String {
            // Key, IV and ciphertext all arrive Base64-encoded; the decoded key length selects
            // AES-128, 192 or 256 (16, 24 or 32 bytes).
            val skeySpec = SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES")
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)))
            // A wrong key, IV or padding makes doFinal throw, and nothing here catches it, so the
            // exception reaches the caller.
            val bytes = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT))
            return String(bytes, Charsets.UTF_8)
        }

        fun getPin(data: String) : String {
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(data.toByteArray(Charsets.UTF_8))
            val hashHexString = hash.joinToString("") { "%02x".format(it) }
            // Five hex digits give a value from 0 to 0xFFFFF (1048575), which is always within six
            // decimal digits before the modulo.
            val last5hex = hashHexString.takeLast(5)
            val decimalValue = last5hex.toLong(16)
            // Worked example: last5hex "fffff" gives 1048575, and the modulo leaves 48575, which
            // the format below pads to "048575".
            val last6digit = decimalValue % 1000000
            val pin = "%06d".format(last6digit)
            return pin
        }

        @SuppressLint("ObsoleteSdkInt")
        @Throws(java.lang.Exception::class)
        private fun getPrivateKey(rawPrivateKey: String) : PrivateKey {
            var keyString = rawPrivateKey
            // Matches a full PEM block and captures the label after BEGIN, the Base64 body and the
            // label after END.
            val p: Pattern = Pattern.compile("-----BEGIN (.+?)-----\\n([\\w\\W]+?)-----END (.+?)-----")
            val m: Matcher = p.matcher(rawPrivateKey.trim())
            // The body is used only when both labels are identical; otherwise the whole input is
            // treated as bare Base64.
            if (m.matches() && m.groupCount() == 3 && m.group(1) == m.group(3)) {
                if (m.group(2) != null) {
                    keyString = m.group(2)
                }
            }
            // Line breaks and spaces from the PEM layout are stripped so that only Base64
            // characters reach the decoder.
            keyString = keyString.replace("\\s+".toRegex(), "")

            val keyBytes = Base64.decode(keyString, Base64.DEFAULT)

            // The decoded bytes must be a PKCS#8 private key; any other encoding makes
            // generatePrivate throw.
            val spec = PKCS8EncodedKeySpec(keyBytes)
            var kf : KeyFactory
            // On API levels below N the RSA factory is requested from the "BC" provider by name;
            // newer levels use the default provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                kf = KeyFactory.getInstance("RSA")
            } else {
                kf = KeyFactory.getInstance("RSA", "BC")
            }
            return kf.generatePrivate(spec)
        }

        @SuppressLint("ObsoleteSdkInt")
        @Throws(java.lang.Exception::class)
        private fun getPublicKey(rawPublicKey: String) : PublicKey {
            var keyString = rawPublicKey
            // Same PEM handling as getPrivateKey: the captured body is used only when the BEGIN
            // and END labels agree.
            val p: Pattern = Pattern.compile("-----BEGIN (.+?)-----\\n([\\w\\W]+?)-----END (.+?)-----")
            val m: Matcher = p.matcher(rawPublicKey.trim())
            if (m.matches() && m.groupCount() == 3 && m.group(1) == m.group(3)) {
                if (m.group(2) != null) {
                    keyString = m.group(2)
                }
            }
            keyString = keyString.replace("\\s+".toRegex(), "")

            val keyBytes = Base64.decode(keyString, Base64.DEFAULT)

            // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure, as expected for a
            // PEM public key.
            val spec = X509EncodedKeySpec(keyBytes)
            var kf : KeyFactory
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                kf = KeyFactory.getInstance("RSA")
            } else {
                kf = KeyFactory.getInstance("RSA", "BC")
            }
            return kf.generatePublic(spec)
        }

        fun getHexSign(nonce: String, timeStamp: String, payload: String, rawPrivateKey: String): String {
            try {
                val payloadByteArray: ByteArray = payload.toByteArray(Charsets.UTF_8)
                val timeStampByteArray: ByteArray = timeStamp.toByteArray(Charsets.UTF_8)
                val nonceByteArray: ByteArray = nonce.toByteArray(Charsets.UTF_8)

                // Signed data is payload, then timestamp, then nonce, all as UTF-8 with no
                // separators; verify rebuilds exactly this order, so the two must change together.
                val data = ByteArray(payloadByteArray.size + timeStampByteArray.size + nonceByteArray.size)
                System.arraycopy(payloadByteArray, 0, data, 0, payloadByteArray.size)
                System.arraycopy(
                    timeStampByteArray,
                    0,
                    data,
                    payloadByteArray.size,
                    timeStampByteArray.size
                )
                System.arraycopy(
                    nonceByteArray,
                    0,
                    data,
                    payloadByteArray.size + timeStampByteArray.size,
                    nonceByteArray.size
                )

                val privateKey = getPrivateKey(rawPrivateKey)

                val signer = Signature.getInstance("SHA256WithRSA")
                signer.initSign(privateKey)
                signer.update(data)
                val rawSign: ByteArray = signer.sign()
                // The signature is returned as uppercase hex, two characters per byte.
                return byteArrayToHex(rawSign)
            } catch (e: java.lang.Exception) {
                Log.d("Sign-error", "Unable to generate sign.")
                // Any failure, from key parsing to signing, is reported as an empty string rather
                // than an exception, so callers must check for "".
                return ""
            }
        }

        fun verify(headers: Headers, payload: String, rawPublicKey: String): Boolean {
            // Each header is compared for exact equality, so a missing header (null) fails the
            // same way as a wrong value.
            val timeOut: Long = 300

            val authVersion: String? = headers.get("X-Authentication-Version")
            if (authVersion != X_AUTHENTICATION_VERSION) {
                Log.d("verify failed", "X-Authentication-Version: $authVersion")
                return false
            }

            val authMethod: String? = headers.get("X-Authentication-Method")
            if (authMethod != X_AUTHENTICATION_METHOD) {
                Log.d("verify failed", "X-Authentication-Method: $authMethod")
                return false
            }

            val nonce: String? = headers.get("X-Authentication-Nonce")
            if (nonce == null) {
                Log.d("verify failed", "X-Authentication-Nonce is null")
                return false
            }

            // A nonce already held in the list is rejected as a replay.
            if (nonces.contains(nonce)) {
                Log.d("verify failed", "X-Authentication-Nonce exists: $nonce")
                return false
            }

            // At 50 entries the oldest nonce is dropped first, keeping memory bounded.
            if (nonces.size >= 50) {
                nonces.poll()
            }
            // The nonce is recorded here, before the timestamp and signature checks, so it counts
            // as seen even if a later check fails.
            nonces.add(nonce)

            val timeStamp: String? = headers.get("X-Authentication-Timestamp")
            if (timeStamp == null) {
                Log.d("verify failed", "X-Authentication-Timestamp is null")
                return false
            }
            // The parse sits outside the try block, so a non-numeric timestamp escapes as a
            // NumberFormatException instead of returning false.
            val timeStampTime: Long = timeStamp.toLong()
            val nowTime: Long = Calendar.getInstance().time.time / 1000
            // Timestamps are Unix seconds and may differ from now by up to 300 either way: with
            // now = 1000, a stamp of 700 passes and 699 fails.
            if (abs(nowTime - timeStampTime) > timeOut) {
                Log.d("verify failed", "X-Authentication-Timestamp is null")
                return false
            }

            try {
                val payloadByteArray: ByteArray = payload.toByteArray(Charsets.UTF_8)
                val timeStampByteArray: ByteArray = timeStamp.toByteArray(Charsets.UTF_8)
                val nonceByteArray: ByteArray = nonce.toByteArray(Charsets.UTF_8)

                // Rebuilds payload + timestamp + nonce in the same byte order that getHexSign
                // signs.
                val data = ByteArray(payloadByteArray.size + timeStampByteArray.size + nonceByteArray.size)
                System.arraycopy(payloadByteArray, 0, data, 0, payloadByteArray.size)
                System.arraycopy(
                    timeStampByteArray,
                    0,
                    data,
                    payloadByteArray.size,
                    timeStampByteArray.size
                )
                System.arraycopy(
                    nonceByteArray,
                    0,
                    data,
                    payloadByteArray.size + timeStampByteArray.size,
                    nonceByteArray.size
                )

                val publicKey = getPublicKey(rawPublicKey)

                val signer: Signature = Signature.getInstance("SHA256WithRSA")
                signer.initVerify(publicKey)
                signer.update(data)

                val sign : String? = headers.get("X-Authentication-Sign")
                if (sign == null) {
                    Log.d("verify failed", "X-Authentication-Sign is null")
                    return false
                }
                // hexToByteArray reads both upper- and lowercase hex, so the header may use either
                // case.
                val verified = signer.verify(hexToByteArray(sign))
                if (!verified) {
                    Log.d("verify failed", "X-Authentication-Sign cannot be verified")
                }
                return verified
            } catch (e: java.lang.Exception) {
                Log.d("verify failed", "Unable to verify.")
                return false
            }
        }

        fun verifyAndDecodeJwtTokenWithEs256PublicKey(token: String, ecPublicKeyPEM: String): Claims? {
            PPLogger.d("ecPublicKeyPEM: $ecPublicKeyPEM")
            var claims: Claims?
            try {
                val ecPublicKey = parseEcPublicKeyFromPem(ecPublicKeyPEM)
                val jwtParser: JwtParser = Jwts
                    .parserBuilder()
                    .setSigningKey(ecPublicKey)
                    .build()
                val jws: Jws<Claims> = jwtParser.parseClaimsJws(token)
                claims = jws.body
            } catch (ex: ExpiredJwtException) {
                PPLogger.e("jwt expired error: ${ex.localizedMessage}")
                throw ex
            } catch (ex: Exception) {
                PPLogger.e("jwt error: ${ex.localizedMessage}")
                // Any other failure, such as a bad key, bad signature or malformed token, yields
                // null.
                claims = null
            }
            return claims
        }

        @Throws(java.lang.Exception::class)
        private fun parseEcPublicKeyFromPem(ecPublicKeyPEM: String): PublicKey {
            // Only the PUBLIC KEY markers are removed, so a PEM with any other label keeps its
            // markers and fails to decode.
            val sanitizedEcPublicKeyPEM = ecPublicKeyPEM
                .trim()
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
            val publicKeyBytes = Base64.decode(sanitizedEcPublicKeyPEM, Base64.DEFAULT)
            val x509EncodedKeySpec = X509EncodedKeySpec(publicKeyBytes)
            // The key must be an EC key in X.509 form, to match the ES256 tokens checked above.
            val keyFactory = KeyFactory.getInstance("EC")
            return keyFactory.generatePublic(x509EncodedKeySpec)
        }

        //The first bit is set to 1 for a 128-bit bitmap
        fun getBitmap(keys: Array<Int>, originSize: Int) : String {
            // Sorts the caller's array in place and reads its last element as the largest key, so
            // at least one key is required.
            keys.sort()
            val maxKey = keys[keys.size - 1]
            // originSize counts hex digits, at four bits each; with 0, the width is 128 bits when
            // any key exceeds 64 and 64 bits otherwise.
            var size : Int = originSize * 4
            if (size == 0) {
                size = if (maxKey > 64) 128 else 64
            }

            // The entries are set to 0 first because arrayOfNulls starts them as null and the hex
            // step below needs digits.
            val binary : Array<Int?> = arrayOfNulls(size)
            for (i in 0..size - 1) {
                binary[i] = 0
            }

            // Key k sets bit k-1, counting from the left; keys 0 and 1 set nothing, because bit 0
            // is reserved for the 128-bit marker.
            for (key in keys) {
                when (key) {
                    0 -> {
                    }
                    1 -> {
                    }
                    else -> {
                        binary[key - 1] = 1
                    }
                }
            }

            // In a 128-bit map the first bit is set, so a key of 65 yields a leading hex digit of
            // at least 8.
            if (size == 128) {
                binary[0] = 1
            }

            var ret = ""
            // Each group of four bits becomes one lowercase hex digit: keys {2,3,11} at 64 bits
            // give bits 1, 2 and 10, so the result is "6020000000000000".
            for (i in 0..size - 4 step 4) {
                ret += Integer.parseInt("" + binary[i]!! + binary[i+1]!! + binary[i+2]!! + binary[i+3]!!, 2).toString(16)
            }

            return ret
        }

        /**
         * Builds a hex bitmap from the numeric keys of the body.
         */
        fun createBodyV1Value(body: HashMap<String, String>) : String {
            val keys = body.keys
            // Every key must parse as an Int, or toInt throws; originSize 0 lets getBitmap choose
            // 64 or 128 bits.
            return getBitmap(keys.map { it.toInt() }.toTypedArray(), originSize = 0)
        }

        fun byteArrayToHex(bytes: ByteArray): String {
            val hexArray = "0123456789ABCDEF".toCharArray()
            val hexChars = CharArray(bytes.size * 2)
            for (j in bytes.indices) {
                val v: Int = bytes[j].toInt() and 0xFF
                hexChars[j * 2] = hexArray[v ushr 4]
                hexChars[j * 2 + 1] = hexArray[v and 0x0F]
            }
            return String(hexChars)
        }

        fun hexToByteArray(s: String): ByteArray {
            val len = s.length
            val data = ByteArray(len / 2)
            var i = 0
            while (i < len) {
                data[i / 2] = ((Character.digit(s[i], 16) shl 4)
                        + Character.digit(s[i + 1], 16)).toByte()
                i += 2
            }
            return data
        }

        fun voiceStringFromAmount(context: Context, amountMinorUnit: Long) : String {
            // The choice follows the global SDK configuration: only ENGLISH gives English, and
            // every other language gives Chinese.
            return if (PPSdkConfiguration.sdkStaticConfig.language == PPSdkLanguage.ENGLISH) {
                voiceStringFromAmountEn(amountMinorUnit)
            } else {
                voiceStringFromAmountZh(amountMinorUnit)
            }
        }

        /**
         * Chinese spoken form of an amount in minor unit
         */
        fun voiceStringFromAmountZh(amountMinorUnit: Long): String {
            val neg = amountMinorUnit < 0
            // abs(Long.MIN_VALUE) stays negative, so that one value is clamped to Long.MAX_VALUE
            // before it is split.
            val absAmountMinorUnit = if (amountMinorUnit == Long.MIN_VALUE) Long.MAX_VALUE else abs(amountMinorUnit)

            val yuanPart = absAmountMinorUnit / 100
            // The last two digits are the decimal part: 1205 gives yuanPart 12 and jiao 5, which
            // twoDigitChineseDecimal spells as "零五".
            val jiao = (absAmountMinorUnit % 100).toInt()

            val currencyName = "新元"
            val signStr = if (neg) "负" else ""

            val intPart = numberToChineseInt(yuanPart)

            return if (jiao == 0) {
                "${signStr}${intPart}${currencyName}"
            } else {
                val dec = twoDigitChineseDecimal(jiao)
                "${signStr}${intPart}点${dec}${currencyName}"
            }
        }

        /**
         * Sentence-style, e.g.:
         * 1000 → "ten dollars"
         * 3500 → "thirty-five dollars"
         *  250 → "two dollars and fifty cents"
         *   99 → "ninety-nine cents"
         */
        fun voiceStringFromAmountEn(amountMinorUnit: Long): String {
            val neg = amountMinorUnit < 0
            // As in the Chinese version, Long.MIN_VALUE is clamped because its absolute value
            // cannot be represented.
            val abs = if (amountMinorUnit == Long.MIN_VALUE) Long.MAX_VALUE else abs(amountMinorUnit)

            val dollars = abs / 100
            val cents = (abs % 100).toInt()

            val d = when {
                dollars == 0L -> ""
                dollars == 1L -> "${numberToWords(dollars)} dollar"
                else          -> "${numberToWords(dollars)} dollars"
            }
            val c = when {
                cents == 0 -> ""
                cents == 1 -> "${numberToWords(cents.toLong())} cent"
                else       -> "${numberToWords(cents.toLong())} cents"
            }

            val body = when {
                // The word "and" joins the two parts only when both are non-zero; an amount of 0
                // falls through to "zero dollars".
                dollars > 0 && cents > 0 -> "$d and $c"
                dollars > 0              -> d
                cents > 0                -> c
                else                     -> "zero dollars"
            }

            return if (neg) "minus $body" else body
        }

        // ---------------- Chinese --------------

        private fun numberToChineseInt(n: Long): String {
            // Zero is handled here because the loop below produces nothing for 0.
            if (n == 0L) return "零"
            var num = n
            var secIdx = 0
            var needZero = false
            val sb = StringBuilder()

            while (num > 0) {
                // Works in four-digit sections from the least significant end, each getting its
                // SECTION_UNITS suffix; Long.MAX_VALUE needs five sections, indices 0 to 4.
                val section = (num % 10000).toInt()
                if (section == 0) {
                    // An all-zero section with digits below it leaves a pending 零 that is written
                    // only when a higher non-zero section follows: 100000005 becomes "一亿零五",
                    // while 100000 stays "十万". A non-zero section below 1000 leaves the same 零,
                    // so 10005 becomes "一万零五".
                    needZero = sb.isNotEmpty()
                } else {
                    if (needZero) {
                        sb.insert(0, CN_DIGITS[0])
                        needZero = false
                    }
                    val secStr = sectionToChinese(section)
                    sb.insert(0, secStr + SECTION_UNITS[secIdx])
                    needZero = section < 1000
                }
                num /= 10000
                secIdx++
            }
            return sb.toString()
        }

        private fun sectionToChinese(section: Int): String {
            var n = section
            var unitPos = 0
            var zeroPending = false
            val sb = StringBuilder()

            while (n > 0) {
                val digit = n % 10
                if (digit == 0) {
                    // Zeros at the low end are skipped, and a run of inner zeros gives a single 零:
                    // 1005 becomes "一千零五".
                    if (!zeroPending && sb.isNotEmpty()) {
                        sb.insert(0, CN_DIGITS[0])
                        zeroPending = true
                    }
                } else {
                    // Both inserts go to the front, so the digit ends up before its place unit,
                    // e.g. "三" then "百".
                    sb.insert(0, PLACE_UNITS[unitPos])
                    sb.insert(0, CN_DIGITS[digit])
                    zeroPending = false
                }
                unitPos++
                n /= 10
            }

            var res = sb.toString()
            // From 10 to 19 the leading 一 is dropped, so 15 reads "十五" rather than "一十五".
            if (section in 10..19) {
                if (res.startsWith("一十")) res = res.removePrefix("一")
            }
            return res
        }

        private fun twoDigitChineseDecimal(cents: Int): String {
            // returns "xy" for 1→一, 5→五, 9→九; e.g. 35 → "三五"
            val tens = cents / 10
            // The tens digit is always written, even when it is zero, so 5 gives "零五"; a zero ones
            // digit is dropped, so 30 gives "三".
            val ones = cents % 10
            return buildString {
                append(CN_DIGITS[tens])
                if (ones != 0) append(CN_DIGITS[ones])
            }
        }

        // ---------- English (EN) ----------

        private fun numberToWords(n: Long): String {
            if (n == 0L) return "zero"
            val scales = arrayOf("", "thousand", "million", "billion", "trillion")
            // Splits the number into groups of three digits from the low end; all-zero groups are
            // skipped, so 1002003 becomes "one million two thousand three".
            var num = n
            var scaleIdx = 0
            val parts = ArrayList<String>()

            while (num > 0) {
                val chunk = (num % 1000).toInt()
                if (chunk != 0) {
                    val chunkWords = chunkToWords(chunk)
                    val scale = scales[scaleIdx]
                    parts.add(if (scale.isEmpty()) chunkWords else "$chunkWords $scale")
                }
                num /= 1000
                scaleIdx++
            }

            // Groups are collected from least to most significant, so the list is reversed before
            // joining.
            return parts.asReversed().joinToString(" ")
        }

        private fun chunkToWords(n: Int): String {
            // Callers pass one group at a time, always in 0..999; 115 gives "one hundred fifteen"
            // through one recursive call for the remainder.
            require(n in 0..999)
            val below20 = arrayOf(
                "zero","one","two","three","four","five","six","seven","eight","nine",
                "ten","eleven","twelve","thirteen","fourteen","fifteen","sixteen","seventeen",
                "eighteen","nineteen"
            )
            val tensWords = arrayOf("", "", "twenty","thirty","forty","fifty","sixty","seventy","eighty","ninety")

            return when {
                n >= 100 -> {
                    val hundreds = n / 100
                    val rest = n % 100
                    if (rest == 0) "${below20[hundreds]} hundred"
                    else "${below20[hundreds]} hundred ${chunkToWords(rest)}"
                }
                n >= 20 -> {
                    val tens = n / 10
                    val ones = n % 10
                    // Whole tens use a single word, and other values from 21 to 99 are hyphenated,
                    // e.g. "forty-two".
                    if (ones == 0) tensWords[tens]
                    else "${tensWords[tens]}-${below20[ones]}"
                }
                else -> below20[n]
            }
        }

    }

}

/**
 * These digit and unit tables are private to the file and are indexed by the Chinese helpers in
 * the companion.
 */
private val CN_DIGITS = arrayOf(
    "零", "一", "二", "三", "四", "五", "六", "七", "八", "九"
)
/**
 * Indexed by four-digit section position, so index 1 is ten thousand and index 2 is a hundred
 * million.
 */
private val SECTION_UNITS = arrayOf("", "万", "亿", "兆", "京")
/**
 * Indexed by digit position within a four-digit section, from ones up to thousands.
 */
private val PLACE_UNITS = arrayOf("", "十", "百", "千")
