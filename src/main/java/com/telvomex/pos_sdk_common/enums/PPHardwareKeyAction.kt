/*
 * Maps raw key action values 0 and 1 to entries. For any other value fromAction throws at the
 * `!!`, because assert only fires when JVM assertions are enabled.
 */
package com.telvomex.pos_sdk_common.enums

enum class PPHardwareKeyAction(val value: Int) {
    ACTION_DOWN(0),   // 按键按下
    ACTION_UP(1);     // 按键释放

    companion object {
        private val map = entries.associateBy { it.value }

        fun fromAction(action: Int): PPHardwareKeyAction {
            val keyAction = map[action]
            assert(keyAction != null)
            return keyAction!!
        }
    }
}
