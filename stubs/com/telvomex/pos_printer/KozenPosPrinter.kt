/*
 * Stand-in for the Kozen printer device: post runs its block at once, and flush "prints" the queued
 * receipt item by item as text lines to the Android log (tag PosPrinter), keeping it as the last
 * receipt for rePrint.
 */
package com.telvomex.pos_printer

import android.content.Context
import android.util.Log

internal class KozenPosPrinter : IPosPrinter {
    private val queue = mutableListOf<PosReceiptItem>()

    private var lastReceipt: List<PosReceiptItem>? = null

    override fun post(block: () -> Unit) = block()

    override fun addReceipts(vararg items: PosReceiptItem) {
        queue.addAll(items)
    }

    override fun flush(context: Context) {
        val receipt = queue.toList()
        queue.clear()
        print(receipt)
        lastReceipt = receipt
    }

    override fun rePrint(context: Context) {
        lastReceipt?.let { print(it) }
    }

    override fun cleanLastPrint(context: Context) {
        lastReceipt = null
    }

    private fun print(receipt: List<PosReceiptItem>) {
        receipt.forEach { item ->
            val line = when (item.type) {
                PosReceiptType.EMPTY -> null
                PosReceiptType.NEW_LINE -> ""
                PosReceiptType.IMAGE -> "[IMAGE] ${item.image}"
                PosReceiptType.FEEDBACK -> "[FEEDBACK]"
                else -> "[${item.type}] ${item.content}"
            }
            line?.let { Log.i(TAG, it) }
        }
    }

    companion object {
        private const val TAG = "PosPrinter"
    }
}
