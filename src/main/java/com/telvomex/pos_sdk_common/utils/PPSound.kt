/*
 * Plays short 150 ms tones on the notification stream at volume 100 of 100: a beep, or a dial tone
 * after initialization. Each tone generator is released on the main thread 200 ms after it starts,
 * once its tone is over. Any failure to create or start the tone is logged rather than thrown.
 */
package com.telvomex.pos_sdk_common.utils

import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper

object PPSound {
    fun playBeep() {
        try {
            val toneGen = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100)
            toneGen.startTone(ToneGenerator.TONE_PROP_BEEP, 150)
            Handler(Looper.getMainLooper()).postDelayed({ toneGen.release() }, 200)
        } catch (e: Exception) {
            // localizedMessage can be null, and an empty string is logged in that case.
            PPLogger.e(e.localizedMessage ?: "")
        }
    }

    fun playInitializationSuccess() {
        try {
            val toneGen = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100)
            toneGen.startTone(ToneGenerator.TONE_SUP_DIAL, 150)
            Handler(Looper.getMainLooper()).postDelayed({ toneGen.release() }, 200)
        } catch (e: Exception) {
            PPLogger.e(e.localizedMessage ?: "")
        }
    }
}
