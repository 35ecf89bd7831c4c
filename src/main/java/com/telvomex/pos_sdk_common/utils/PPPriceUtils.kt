/*
 * Formats amounts for display: two decimals rounded half-up with grouping, or minor units
 * converted to a plain amount.
 */
package com.telvomex.pos_sdk_common.utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

fun ppFormatPriceSafe(value: String): String {
    val clean = value.ifEmpty { "0" }
    val bdAmount = BigDecimal(clean).setScale(2, RoundingMode.HALF_UP)
    val df = DecimalFormat("#,##0.00")
    return df.format(bdAmount)
}

/**
 * Example: 12345 gives "123.45".
 */
fun minorUnitToAmount(amount: Long): String = BigDecimal(amount).divide(BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString()
