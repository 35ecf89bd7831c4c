/*
 * Build flavour the host declares; DEBUG gets the staging payment host.
 */
package com.telvomex.pos_sdk_configuration

enum class PPSdkBuildEnvironment {
    DEBUG,
    RELEASE
}
