/*
 * Holds shared timing constants and works out environment-dependent hosts, reading the SDK static
 * configuration at every call rather than caching a result.
 */
@file:JvmName("PPCommonDefineKt")

package com.telvomex.pos_sdk_common.constant

import com.telvomex.pos_sdk_configuration.PPSdkApiEnvironment
import com.telvomex.pos_sdk_configuration.PPSdkBuildEnvironment
import com.telvomex.pos_sdk_configuration.PPSdkConfiguration

/**
 * 普通的静态变量
 */
// 展示成功页面的持续时间, 毫秒
const val SUCCESS_STAY_DURATION = 3000
const val READING_CARD_DURATION = 60
const val SEE_PHONE_DELAY = 10000
// 全局扫码超时时间（毫秒）
const val SCAN_TIMEOUT_MS = 30 * 1000L

// JWT公钥配置
fun getJwtPublicKey() = PPSdkConfiguration.sdkStaticConfig.jwtPubKey
// 支付显示页获取host
fun getPaymentHost(): String =
    when (PPSdkConfiguration.sdkStaticConfig.buildEnvironment) {
        // Only RELEASE builds get the production console host; every other build environment falls
        // back to staging.
        PPSdkBuildEnvironment.RELEASE -> "https://console.vendor.example"
        else -> "https://console-staging.vendor.example"
    }

// API请求时的Host
fun getRpcHost(): String {
    // The host follows apiEnvironment, not the buildEnvironment used for the payment host, so the
    // two can point at different tiers; DEV maps to LOCAL_PUBLIC.
    return when (PPSdkConfiguration.sdkStaticConfig.apiEnvironment) {
        PPSdkApiEnvironment.DEV -> RpcHost.LOCAL_PUBLIC.host
        PPSdkApiEnvironment.UAT -> RpcHost.UAT.host
        PPSdkApiEnvironment.PROD -> RpcHost.PROD.host
    }
}
