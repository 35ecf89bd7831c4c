package com.telvomex.pos_sdk_common.utils

/**
 * Xunfei engine name
 */
const val TTS_ENGINE = "com.iflytek.speechcloud"

/**
 * google engine name
 */
const val GOOGLE_TTS_ENGINE = "com.google.android.tts"
