/*
 * The SDK's configuration, set by the host app at start: the static configuration (language,
 * logging, device model, keys and environments) and the API configuration (signing key and key id).
 * Reading either before it is set throws.
 */
package com.telvomex.pos_sdk_configuration

import android.content.Context

object PPSdkConfiguration {
    lateinit var sdkStaticConfig: PPSdkStaticConfig

    lateinit var sdkApiConfig: PPSdkApiConfig
}

data class PPSdkStaticConfig(
    val language: PPSdkLanguage,
    val printLog: Boolean,
    val deviceModel: PPSdkDeviceModel,
    val jwtPubKey: String,
    val buildEnvironment: PPSdkBuildEnvironment,
    val apiEnvironment: PPSdkApiEnvironment,
    // Asked below Android 11 to obtain the storage permissions; true when they were granted.
    val onRequestFilePermission: (Context) -> Boolean,
)

data class PPSdkApiConfig(
    val priKey: String,
    val keyId: String,
)
