/*
 * Speaks text through one shared TextToSpeech engine bound to the Google engine package. init or
 * initTts must run first, and the engine's init callback sets the ready flag. The first report
 * after that applies language, pitch and rate exactly once. Until the engine is ready, report
 * drops text without error.
 */
package com.telvomex.pos_sdk_common.utils

import android.content.Context
import android.speech.tts.TextToSpeech
import com.telvomex.pos_sdk_configuration.PPSdkConfiguration
import com.telvomex.pos_sdk_configuration.PPSdkLanguage
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object PPTtsReportUtils {
    private var ttsEngine: TextToSpeech? = null

    private var ttsIsReady = false

    private var ttsConfiguration = false

    fun init(context: Context, callback: (() -> Unit)?) {
        // A repeated init returns at once, even if the first engine's callback has not fired yet
        // or reported failure.
        if (ttsEngine != null) {
            callback?.invoke()
            return
        }
        ttsEngine = TextToSpeech(
            context.applicationContext,
            { status ->
                PPLogger.d("tts init: $status")
                if (status == TextToSpeech.SUCCESS) {
                    ttsIsReady = true
                    PPLogger.d("tts load completed.")
                }
                // The callback runs on failure as well, so initTts resumes whether or not
                // initialization succeeded.
                callback?.invoke()
            },
            GOOGLE_TTS_ENGINE
        )
        PPLogger.d("tts: $ttsEngine")
    }

    /**
     * Initializes the TTS engine and suspends until its init callback has fired.
     */
    suspend fun initTts(context: Context) = suspendCancellableCoroutine { c ->
        init(context) {
            c.resume(Unit)
        }
    }

    private fun configIfNeed() {
        if (ttsConfiguration) return
        if (ttsIsReady && ttsEngine != null) {
            ttsEngine?.setLanguage(
                if (PPSdkConfiguration.sdkStaticConfig.language == PPSdkLanguage.ENGLISH) {
                    Locale.US
                } else {
                    Locale.CHINA
                }
            )
            ttsEngine?.setPitch(1F)
            ttsEngine?.setSpeechRate(1F)
            ttsConfiguration = true
            PPLogger.d("tts configuration completed, $ttsIsReady, $ttsEngine")
        }
    }

    fun report(text: String) {
        configIfNeed()
        if (!ttsIsReady || ttsEngine == null) return
        PPLogger.d("tts report: $text")
        // QUEUE_FLUSH cuts off any speech still playing, and the timestamp gives each utterance
        // its own id.
        ttsEngine?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts-${System.currentTimeMillis()}")
    }

    fun stop() = ttsEngine?.stop()
}
