/*
 * Example: a host app's part, run under Robolectric (see README). It sets the SDK configuration with
 * keys it makes itself, calls a handful of the library's jobs and prints what came back.
 */
package com.telvomex.example

import com.telvomex.pos_sdk_common.constant.getPaymentHost
import com.telvomex.pos_sdk_common.constant.getRpcHost
import com.telvomex.pos_sdk_common.models.PPPrintLanguage
import com.telvomex.pos_sdk_common.models.PPTransactionPrintModel
import com.telvomex.pos_sdk_common.utils.PPCommonUtils
import com.telvomex.pos_sdk_common.utils.PPDataStoreUtils
import com.telvomex.pos_sdk_common.utils.PPDateTimeUtils
import com.telvomex.pos_sdk_common.utils.PPPrinterUtils
import com.telvomex.pos_sdk_common.utils.PPUtility
import com.telvomex.pos_sdk_common.utils.X_AUTHENTICATION_METHOD
import com.telvomex.pos_sdk_common.utils.X_AUTHENTICATION_VERSION
import com.telvomex.pos_sdk_common.utils.minorUnitToAmount
import com.telvomex.pos_sdk_common.utils.ppFormatPriceSafe
import com.telvomex.pos_sdk_configuration.PPSdkApiConfig
import com.telvomex.pos_sdk_configuration.PPSdkApiEnvironment
import com.telvomex.pos_sdk_configuration.PPSdkBuildEnvironment
import com.telvomex.pos_sdk_configuration.PPSdkConfiguration
import com.telvomex.pos_sdk_configuration.PPSdkDeviceModel
import com.telvomex.pos_sdk_configuration.PPSdkLanguage
import com.telvomex.pos_sdk_configuration.PPSdkStaticConfig
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.Date
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.Headers.Companion.headersOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * Robolectric supplies the Android application context and the log shadow this run needs.
 */
@RunWith(RobolectricTestRunner::class)
class HostAppExample {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        // A fresh RSA pair: the private half signs and the public half checks, so the verification
        // below needs no key from outside.
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
        val base64 = Base64.getEncoder()
        // The static configuration must be set before any call reads it; RELEASE and UAT decide
        // the hosts printed next, and the permission callback always answers false.
        PPSdkConfiguration.sdkStaticConfig = PPSdkStaticConfig(
            PPSdkLanguage.ENGLISH, false, PPSdkDeviceModel.A8, "",
            PPSdkBuildEnvironment.RELEASE, PPSdkApiEnvironment.UAT,
        ) { false }
        // getEncoded gives the private key in PKCS#8 form, passed Base64-encoded together with the
        // key id that paramsSignature reports back.
        PPSdkConfiguration.sdkApiConfig = PPSdkApiConfig(base64.encodeToString(keys.private.encoded), "example-key")
        println("payment host: ${getPaymentHost()}, rpc host: ${getRpcHost()}")

        val body = mapOf("3" to "000000", "4" to "000000001205", "11" to "000001")
        // Signs the map with the configured private key, giving the nonce, timestamp, hex
        // signature and key id used for the headers.
        val signature = PPCommonUtils.paramsSignature(body)
        val headers = headersOf(
            "X-Authentication-Version", X_AUTHENTICATION_VERSION,
            "X-Authentication-Method", X_AUTHENTICATION_METHOD,
            "X-Authentication-Nonce", signature.nonce,
            "X-Authentication-Timestamp", signature.timeStamp,
            "X-Authentication-Sign", signature.hexSign,
        )
        // verify must get the same JSON encoding of the map that was signed, and the public half
        // of the same pair.
        val verified = PPUtility.verify(headers, Json.encodeToString(body), base64.encodeToString(keys.public.encoded))
        // createBodyV1Value derives the field bitmap from the map's keys.
        println("signed with ${signature.keyId}, verified: $verified, field bitmap: ${PPUtility.createBodyV1Value(HashMap(body))}")

        // 1205 minor units become 12.05 and then the formatted price.
        val model = PPTransactionPrintModel(
            PPDateTimeUtils.transactionHistoryDateTime(Date()), "Example Shop", "M0001", "T0001", "000001", "TX0001",
            ppFormatPriceSafe(minorUnitToAmount(1205)), PPPrintLanguage.ENGLISH, "CARD", null, null, "VISA", "4111********1111",
        )
        // putObject and getObject suspend, so runBlocking waits for the write before the read.
        val saved = runBlocking {
            PPDataStoreUtils.putObject(context, "last_transaction", model)
            PPDataStoreUtils.getObject<PPTransactionPrintModel>(context, "last_transaction")
        }
        println("saved and read back: $saved")

        println("receipt on the printer stand-in:")
        // Printer output goes to the log, so pointing ShadowLog at standard output shows the
        // receipt; the stream is reset afterwards to stop echoing logs.
        ShadowLog.stream = System.out
        // saved!! throws if the read gave null.
        PPPrinterUtils.printSuccessTransaction(context, saved!!)
        ShadowLog.stream = null
        // The first form follows the configured language, English here; the Zh form gives the
        // Chinese phrase.
        println("spoken: ${PPUtility.voiceStringFromAmount(context, 1205)} / ${PPUtility.voiceStringFromAmountZh(1205)}")
    }
}
