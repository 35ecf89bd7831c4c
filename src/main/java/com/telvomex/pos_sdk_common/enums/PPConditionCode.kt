/*
 * Two-digit order-source codes for key-in POS, WeChat Pay and Alipay flows, the wallets each split
 * by scan direction; there is no reverse lookup from a code to an entry.
 */
package com.telvomex.pos_sdk_common.enums

/**
 * 订单来源：
 * 1 key-in：
 *   18 企业银行卡（CUPS）
 *   20 微信 CSB 模式（扫向商家）
 *   21 微信 BSC 模式（商家扫）
 *   30 支付宝 CSB 模式（扫向商家）
 *   31 支付宝 BSC 模式（商家扫）
 */
enum class PPConditionCode(val code: String) {
    // POS 渠道， key in 模式
    CYBS("18"),        // 企业银行卡（CUPS）
    WECHAT_PAY_CSB("20"), // 微信 CSB 模式（扫向商家）
    WECHAT_PAY_BSC("21"), // 微信 BSC 模式（商家扫）
    ALI_PAY_CSB("30"),    // 支付宝 CSB 模式（扫向商家）
    ALI_PAY_BSC("31"),    // 支付宝 BSC 模式（商家扫）
}
