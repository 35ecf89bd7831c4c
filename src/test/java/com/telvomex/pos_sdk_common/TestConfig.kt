/*
 * Lets tests install a PPSdkStaticConfig on PPSdkConfiguration in one call, defaulting to English,
 * no logging, the A8 model, a release build and the PROD API, so each test overrides only the
 * settings it needs.
 */
package com.telvomex.pos_sdk_common

import com.telvomex.pos_sdk_configuration.PPSdkApiEnvironment
import com.telvomex.pos_sdk_configuration.PPSdkBuildEnvironment
import com.telvomex.pos_sdk_configuration.PPSdkConfiguration
import com.telvomex.pos_sdk_configuration.PPSdkDeviceModel
import com.telvomex.pos_sdk_configuration.PPSdkLanguage
import com.telvomex.pos_sdk_configuration.PPSdkStaticConfig

/** Sets the static configuration as a host app does at start. */
fun configure(
    language: PPSdkLanguage = PPSdkLanguage.ENGLISH,
    printLog: Boolean = false,
    deviceModel: PPSdkDeviceModel = PPSdkDeviceModel.A8,
    jwtPubKey: String = "",
    build: PPSdkBuildEnvironment = PPSdkBuildEnvironment.RELEASE,
    api: PPSdkApiEnvironment = PPSdkApiEnvironment.PROD,
) {
    // Assignment replaces any earlier config, so the last configure call before the code under
    // test wins.
    PPSdkConfiguration.sdkStaticConfig =
        PPSdkStaticConfig(language, printLog, deviceModel, jwtPubKey, build, api) { false }
}
