/*
 * Constant feature switches; being const, they are inlined into every caller at compile time.
 */
package com.telvomex.pos_sdk_common.constant

/**
 * Compile-time switches for Kozen runtime features.
 */
object PPKozenRuntimeFlag {
    const val ENABLE_AES_IPEK = false

    const val ENABLE_SECONDARY_SCREEN = true

    const val ENABLE_HARDWARE_KEYBOARD = true
}
