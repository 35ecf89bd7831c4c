/*
 * Carries a request signature's nonce, timestamp, hex signature and key id.
 */
package com.telvomex.pos_sdk_common.utils

data class PPParamsSignatureModel(
    val nonce: String, val timeStamp: String, val hexSign: String, val keyId: String
)
