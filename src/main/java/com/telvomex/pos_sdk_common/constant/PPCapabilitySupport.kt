/*
 * Three-state answer to whether the current device supports a feature.
 */
package com.telvomex.pos_sdk_common.constant

/**
 * Normalized capability-support result.
 */
enum class PPCapabilitySupport {
    SUPPORTED,
    UNSUPPORTED,
    UNKNOWN
}
