package com.telvomex.pos_sdk_common.constant

/**
 * 硬件键盘输入来源枚举
 * 定义硬件键盘事件的来源屏幕
 */
enum class KeyboardHardwareInput(val value: String) {
    /** 支付主页面 */
    paymentMain("paymentMain"),
    /** 联系我们页面 */
    contactUs("contactUs"),
    /** 菜单 */
    menu("menu"),
    /** 支付方式选择 */
    paymentMethod("paymentMethod")
}
