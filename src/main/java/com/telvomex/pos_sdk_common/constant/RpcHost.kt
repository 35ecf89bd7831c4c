/*
 * Base RPC endpoints for each tier; getRpcHost picks one from apiEnvironment.
 */
package com.telvomex.pos_sdk_common.constant

enum class RpcHost(val host: String) {
    PROD("https://rpc.vendor.example"),
    UAT("https://rpc-uat.vendor.example"),
    LOCAL_PUBLIC("https://rpc-dev.vendor.example"),
}
