/*
 * Sends messages to Android Log at four levels, prefixing each with the level's emoji and using
 * the tag PosPro unless one is given. Every call first checks
 * PPSdkConfiguration.sdkStaticConfig.printLog and returns quietly when it is off. Exceptions
 * raised while logging are caught and dropped, so they do not reach the caller.
 */
package com.telvomex.pos_sdk_common.utils

import android.util.Log
import com.telvomex.pos_sdk_configuration.PPSdkConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object PPLogger {
    private val ioScope = CoroutineScope(Dispatchers.IO)

    fun d(message: String) = log(Level.DEBUG, message)
    fun i(message: String) = log(Level.INFO, message)
    fun w(message: String) = log(Level.WARNING, message)
    fun e(message: String) = log(Level.ERROR, message)

    // 如果你需要自定义 tag
    fun d(message: String, tag: String) = log(Level.DEBUG, message, tag)
    fun i(message: String, tag: String) = log(Level.INFO, message, tag)
    fun w(message: String, tag: String) = log(Level.WARNING, message, tag)
    fun e(message: String, tag: String) = log(Level.ERROR, message, tag)

    private fun log(level: Level, message: String, tag: String = "PosPro") {
        try {
            if (!PPSdkConfiguration.sdkStaticConfig.printLog) return
            val (fileName, methodName, lineNumber) = captureCaller()
            val formattedMessage = "${level.emoji} $message"

            when (level) {
                Level.DEBUG -> Log.d(tag, formattedMessage)
                Level.INFO -> Log.i(tag, formattedMessage)
                Level.WARNING -> Log.w(tag, formattedMessage)
                Level.ERROR -> Log.e(tag, formattedMessage)
            }
        } catch (e: Exception) {
        }
    }

    private fun captureCaller(): Triple<String, String, Int> {
        val stack = Throwable().stackTrace

        // 排除 PPLogger 自己的调用栈帧
        val caller = stack.firstOrNull {
            !it.className.contains(PPLogger::class.java.name)
        } ?: stack.getOrNull(2)

        val fileName = caller?.fileName ?: "UnknownFile"
        val methodName = caller?.methodName ?: "UnknownMethod"
        val lineNumber = caller?.lineNumber ?: -1

        return Triple(fileName, methodName, lineNumber)
    }

    /**
     * Each level picks one Log method in log and supplies the emoji prefix.
     */
    enum class Level(val emoji: String) {
        DEBUG("🐛"), INFO("ℹ️"), WARNING("⚠️"), ERROR("❌")
    }
}
