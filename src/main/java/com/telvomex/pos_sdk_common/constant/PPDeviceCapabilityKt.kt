/*
 * True only for a definite UNSUPPORTED; UNKNOWN still returns false.
 */
@file:JvmName("PPDeviceCapabilityKt")

package com.telvomex.pos_sdk_common.constant

fun PPCapabilitySupport.isKnownUnsupported(): Boolean {
    return this == PPCapabilitySupport.UNSUPPORTED
}
