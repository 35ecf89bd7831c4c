/*
 * Language the SDK follows, among other things for spoken amounts.
 */
package com.telvomex.pos_sdk_configuration

enum class PPSdkLanguage {
    ENGLISH,
    CHINESE
}
