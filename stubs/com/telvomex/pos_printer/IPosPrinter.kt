/*
 * Stand-in for the POS printer library (com.telvomex.pos_printer), which is not available here:
 * the printer interface and the factory that hands out the Kozen printer stand-in.
 */
package com.telvomex.pos_printer

import android.content.Context

interface IPosPrinter {
    fun post(block: () -> Unit)

    fun addReceipts(vararg items: PosReceiptItem)

    fun flush(context: Context)

    fun rePrint(context: Context)

    fun cleanLastPrint(context: Context)
}

enum class PosPrinterDeviceType {
    KOZEN
}

object PosPrinterFactory {
    fun createPosPrinter(type: PosPrinterDeviceType): IPosPrinter = when (type) {
        PosPrinterDeviceType.KOZEN -> KozenPosPrinter()
    }
}
