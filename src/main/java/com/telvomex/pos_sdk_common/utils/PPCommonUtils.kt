/*
 * Signs request parameters, hex-encodes track data and validates provisioning tokens.
 * paramsSignature reads the key and key id from the SDK configuration at call time, with a fresh
 * nonce and timestamp each call. decodeJwtData returns subject and secret only for a verified,
 * unexpired token.
 */
package com.telvomex.pos_sdk_common.utils

import com.telvomex.pos_sdk_common.constant.getJwtPublicKey
import com.telvomex.pos_sdk_configuration.PPSdkConfiguration
import java.util.Calendar
import java.util.Date
import java.util.UUID
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object PPCommonUtils {
    fun paramsSignature(body: Map<String, String>): PPParamsSignatureModel {
        val millisecond = Calendar.getInstance().time.time
        // 32 hex characters: a random UUID with its dashes dropped.
        val nonce = UUID.randomUUID().toString().replace("-", "")
        // Whole seconds since the epoch, e.g. 1700000000123 ms gives "1700000000".
        val timeStamp = (millisecond / 1000).toString()
        val payload = Json.encodeToString(body)
        val privateKey = PPSdkConfiguration.sdkApiConfig.priKey
        val keyId = PPSdkConfiguration.sdkApiConfig.keyId
        val sign = PPUtility.getHexSign(
            nonce,
            timeStamp,
            payload,
            privateKey
        )
        return PPParamsSignatureModel(nonce, timeStamp, sign, keyId)
    }

    fun trackDataToHexString(trackData: String): String {
        PPLogger.d("trackDataToHexString: length ${trackData.length}")
        // Drops the first and last characters, e.g. "%AB?" becomes "AB"; input shorter than two
        // characters makes substring throw.
        return PPUtility.byteArrayToHex(trackData.substring(1, trackData.length - 1).toByteArray())
    }

    fun decodeJwtData(token: String): Pair<String, String>? {
        PPLogger.d("decodeJwtData")
        val base = "telvomex://device/provisioning?s="
        if (!token.startsWith(base)) return null

        val publicKey = getJwtPublicKey()
        val claims = PPUtility.verifyAndDecodeJwtTokenWithEs256PublicKey(
            token.replace(base, ""),
            publicKey
        ) ?: return null
        if (claims.expiration == null) return null
        PPLogger.d("exp: ${claims.expiration}, ${claims.expiration?.after(Date())}")
        // Expiry must lie strictly after now, otherwise null.
        if (claims.expiration?.after(Date()) != true) return null

        // A key claim that is not a String becomes null through the safe cast.
        val productSecret = claims["key"] as? String

        if (productSecret.isNullOrEmpty()) return null
        return Pair(claims.subject, productSecret)
    }
}
