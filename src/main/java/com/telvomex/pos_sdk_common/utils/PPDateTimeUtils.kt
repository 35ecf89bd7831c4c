/*
 * Formats the clock into the transaction time strings of PPTransactionDateTimeModel and into
 * history timestamps. transactionDateTime reads the clock once and passes the same Date to all
 * three formatters, so the fields cannot straddle a second.
 */
package com.telvomex.pos_sdk_common.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object PPDateTimeUtils {
    @SuppressLint("SimpleDateFormat")
    private fun transmissionDateTime(now: Date): String {
        val dateTimeFormatter = SimpleDateFormat("MMddHHmmss")
        // UTC here, while the local time and date below use the device zone, so near midnight this
        // month and day can differ from the local date.
        dateTimeFormatter.timeZone = TimeZone.getTimeZone("UTC")
        return dateTimeFormatter.format(now)
    }

    @SuppressLint("SimpleDateFormat")
    private fun locationTransactionTime(now: Date): String {
        val timeFormatter = SimpleDateFormat("HHmmss")
        return timeFormatter.format(now)
    }

    @SuppressLint("SimpleDateFormat")
    private fun locationTransactionDate(now: Date): String {
        val timeFormatter = SimpleDateFormat("MMdd")
        return timeFormatter.format(now)
    }

    @SuppressLint("SimpleDateFormat")
    fun transactionDateTime(): PPTransactionDateTimeModel {
        val now: Date = Calendar.getInstance().time
        return PPTransactionDateTimeModel(
            transmissionDateTime(now),
            locationTransactionTime(now),
            locationTransactionDate(now)
        )
    }

    @SuppressLint("SimpleDateFormat")
    fun transactionHistoryDateTime(now: Date): String {
        val dateTimeFormatter = SimpleDateFormat("dd/MM/yy HH:mm:ss")
        // Also pinned to UTC, so history stamps do not follow the device zone.
        dateTimeFormatter.timeZone = TimeZone.getTimeZone("UTC")
        return dateTimeFormatter.format(now)
    }
}
