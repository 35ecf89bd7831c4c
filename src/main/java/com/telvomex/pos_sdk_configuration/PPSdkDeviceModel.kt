/*
 * Terminal model from the host, which the device capability checks follow.
 */
package com.telvomex.pos_sdk_configuration

enum class PPSdkDeviceModel {
    UNKNOWN,
    N2,
    A8
}
