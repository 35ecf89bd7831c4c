/*
 * Selects which API environment the SDK works against; each value has its own RPC host.
 */
package com.telvomex.pos_sdk_configuration

enum class PPSdkApiEnvironment {
    DEV,
    UAT,
    PROD
}
