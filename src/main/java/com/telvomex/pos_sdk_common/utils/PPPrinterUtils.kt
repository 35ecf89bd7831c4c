/*
 * Builds and prints transaction receipts on one printer taken from the printer factory, and offers
 * reprint and clear-last calls on that same printer. The two public print methods differ only in
 * the status heading they choose for the model's print language. Both pass that heading to
 * printTransaction, which picks every label for the same language, queues a fixed sequence of
 * receipt items inside the printer's post block, and then flushes. Every call goes through the
 * nullable printer, so if the factory returns null, each method does nothing.
 */
package com.telvomex.pos_sdk_common.utils

import android.annotation.SuppressLint
import android.content.Context
import com.telvomex.pos_printer.IPosPrinter
import com.telvomex.pos_printer.PosPrinterDeviceType
import com.telvomex.pos_printer.PosPrinterFactory
import com.telvomex.pos_printer.PosReceiptImageType
import com.telvomex.pos_printer.PosReceiptItem
import com.telvomex.pos_printer.PosReceiptType
import com.telvomex.pos_sdk_common.models.PPPrintLanguage
import com.telvomex.pos_sdk_common.models.PPTransactionPrintModel

/**
 * Being a Kotlin object, one printer instance and whatever it holds are shared by every caller in
 * the process.
 */
object PPPrinterUtils {
    /**
     * Created once on first access to the object and shared by every method, so rePrint and
     * cleanLastPrint reach the same printer that printTransaction flushes to.
     */
    val printer: IPosPrinter? = PosPrinterFactory.createPosPrinter(PosPrinterDeviceType.KOZEN)

    /**
     * Delegates to the shared printer's rePrint; with a null printer the call is skipped.
     */
    fun rePrintLast(context: Context): Boolean {
        printer?.rePrint(context)
        return true
    }

    @SuppressLint("UseKtx")
    fun cleanLastPrint(context: Context): Unit? {
        // Returns null when there is no printer and Unit otherwise, so callers can tell the two
        // cases apart.
        return printer?.cleanLastPrint(context)
    }

    @SuppressLint("UseKtx")
    fun printSuccessTransaction(context: Context, model: PPTransactionPrintModel) {
        // The when has no else branch, so it covers every PPPrintLanguage value; the same three
        // values key every label map in printTransaction. A DUAL model, for example, gets the
        // combined English and Chinese heading.
        printTransaction(context, model, when (model.printLanguage) {
            PPPrintLanguage.CHINESE -> "交易成功"
            PPPrintLanguage.ENGLISH -> "APPROVED"
            PPPrintLanguage.DUAL -> "APPROVED/交易成功"
        })
    }

    /**
     * Only the heading differs from a success receipt; fields, order and layout all come from
     * printTransaction unchanged.
     */
    fun printVoidTransaction(context: Context, model: PPTransactionPrintModel) {
        printTransaction(context, model, when (model.printLanguage) {
            PPPrintLanguage.CHINESE -> "撤销成功"
            PPPrintLanguage.ENGLISH -> "VOIDED"
            PPPrintLanguage.DUAL -> "VOIDED/撤销成功"
        })
    }

    /**
     * category is printed as a centred line between the merchant block and the transaction
     * details.
     */
    private fun printTransaction(context: Context, model: PPTransactionPrintModel, category: String) {
        // Each label map has an entry for all three languages that the exhaustive whens above
        // cover, so the !! lookups below cannot fail.
        val dateTimeText = mapOf(
            PPPrintLanguage.CHINESE to "日期/时间:",
            PPPrintLanguage.ENGLISH to "DATE/TIME:",
            PPPrintLanguage.DUAL to "DATE/TIME(日期/时间):"
        )
        val merchantText = mapOf(
            PPPrintLanguage.CHINESE to "商户:",
            PPPrintLanguage.ENGLISH to "MERCHANT:",
            PPPrintLanguage.DUAL to "MERCHANT(商户):"
        )
        val merchantIdText = mapOf(
            PPPrintLanguage.CHINESE to "商户号:",
            PPPrintLanguage.ENGLISH to "MERCHANT ID:",
            PPPrintLanguage.DUAL to "MERCHANT ID(商户号):"
        )
        val terminalText = mapOf(
            PPPrintLanguage.CHINESE to "终端号:",
            PPPrintLanguage.ENGLISH to "TERMINAL ID:",
            PPPrintLanguage.DUAL to "TERMINAL ID(终端号):"
        )
        val stanText = mapOf(
            PPPrintLanguage.CHINESE to "单号:",
            PPPrintLanguage.ENGLISH to "STAN:",
            PPPrintLanguage.DUAL to "STAN(单号):"
        )
        val paymentChannelText = mapOf(
            PPPrintLanguage.CHINESE to "支付渠道:",
            PPPrintLanguage.ENGLISH to "PAYMENT CHANNEL:",
            PPPrintLanguage.DUAL to "PAYMENT CHANNEL(支付渠道):"
        )
        val transactionIdText = mapOf(
            PPPrintLanguage.CHINESE to "交易号:",
            PPPrintLanguage.ENGLISH to "TRANSACTION ID:",
            PPPrintLanguage.DUAL to "TRANSACTION ID(交易号):"
        )
        val walletIdText = mapOf(
            PPPrintLanguage.CHINESE to "钱包号:",
            PPPrintLanguage.ENGLISH to "WALLET ID:",
            PPPrintLanguage.DUAL to "WALLET ID(钱包号):"
        )
        val totalAmountText = mapOf(
            PPPrintLanguage.CHINESE to "总金额:",
            PPPrintLanguage.ENGLISH to "TOTAL AMOUNT:",
            PPPrintLanguage.DUAL to "TOTAL AMOUNT(总金额):"
        )
        // Unlike the other labels, DUAL uses the English-only footer here.
        val footerText = mapOf(
            PPPrintLanguage.CHINESE to "谢谢惠顾，祝您愉快",
            PPPrintLanguage.ENGLISH to "THANK YOU HAVE A NICE DAY",
            PPPrintLanguage.DUAL to "THANK YOU HAVE A NICE DAY"
        )
        val cardSchemeText = mapOf(
            PPPrintLanguage.CHINESE to "卡组:",
            PPPrintLanguage.ENGLISH to "CARD SCHEME:",
            PPPrintLanguage.DUAL to "CARD SCHEME(卡组):"
        )
        val cardNumberText = mapOf(
            PPPrintLanguage.CHINESE to "卡号:",
            PPPrintLanguage.ENGLISH to "CARD NUMBER:",
            PPPrintLanguage.DUAL to "CARD NUMBER(卡号):"
        )
        // Building and flushing both run inside the posted block, and a null printer queues
        // nothing. Inside the lambda, printer is smart-cast to non-null because it is a val of
        // this object.
        printer?.post {
            // Any exception while building or flushing is caught and logged here, so a print
            // failure never reaches the caller of the public print methods.
            try {
                // Items are passed in print order, and most fields print as a label line followed
                // by a value line. Optional fields use PosReceiptItem.empty() rather than being
                // dropped, so every slot in this vararg list keeps its place whatever the model
                // holds.
                printer.addReceipts(
                    PosReceiptItem.image(PosReceiptImageType.TELVOMEX),
                    PosReceiptItem.text(PosReceiptType.SUBHEADING, "FOMO PAY"),
                    PosReceiptItem.newLine(),
                    PosReceiptItem.text(PosReceiptType.LINE, dateTimeText[model.printLanguage]!!),
                    PosReceiptItem.text(PosReceiptType.LINE, model.dateTime),
                    PosReceiptItem.text(PosReceiptType.LINE, merchantText[model.printLanguage]!!),
                    PosReceiptItem.text(PosReceiptType.LINE, model.merchant),
                    PosReceiptItem.text(PosReceiptType.LINE, merchantIdText[model.printLanguage]!!),
                    PosReceiptItem.text(PosReceiptType.LINE, model.merchantId),
                    PosReceiptItem.text(PosReceiptType.LINE, terminalText[model.printLanguage]!!),
                    PosReceiptItem.text(PosReceiptType.LINE, model.terminalId),
                    PosReceiptItem.newLine(),
                    PosReceiptItem.text(PosReceiptType.CENTER_LINE, category, 30),
                    if (model.successDesc != null) {
                        // successDesc prints only when set, directly under the heading; the STAN
                        // label and value then share a single line.
                        PosReceiptItem.text(PosReceiptType.CENTER_LINE, model.successDesc, 20)
                    } else {
                        PosReceiptItem.empty()
                    },
                    PosReceiptItem.text(PosReceiptType.LINE, "${stanText[model.printLanguage]!!}${model.stan}"),
                    if (model.paymentChannel != null) {
                        // The channel label and its value use the same null check, so a label
                        // never prints without its value. Card scheme, card number and wallet ID
                        // follow the same pair pattern.
                        PosReceiptItem.text(PosReceiptType.LINE, paymentChannelText[model.printLanguage]!!)
                    } else {
                        PosReceiptItem.empty()
                    },
                    if (model.paymentChannel != null) {
                        PosReceiptItem.text(PosReceiptType.LINE, "${model.paymentChannel}")
                    } else {
                        PosReceiptItem.empty()
                    },
                    if (model.cardScheme != null) {
                        PosReceiptItem.text(PosReceiptType.LINE, cardSchemeText[model.printLanguage]!!)
                    } else {
                        PosReceiptItem.empty()
                    },
                    if (model.cardScheme != null) {
                        PosReceiptItem.text(PosReceiptType.LINE, model.cardScheme)
                    } else {
                        PosReceiptItem.empty()
                    },
                    if (model.cardNo != null) {
                        PosReceiptItem.text(PosReceiptType.LINE, cardNumberText[model.printLanguage]!!)
                    } else {
                        PosReceiptItem.empty()
                    },
                    if (model.cardNo != null) {
                        PosReceiptItem.text(PosReceiptType.LINE, model.cardNo)
                    } else {
                        PosReceiptItem.empty()
                    },
                    PosReceiptItem.text(PosReceiptType.LINE, transactionIdText[model.printLanguage]!!),
                    PosReceiptItem.text(PosReceiptType.LINE, model.transactionId),
                    if (model.walletId != null) {
                        PosReceiptItem.text(PosReceiptType.LINE, walletIdText[model.printLanguage]!!)
                    } else {
                        PosReceiptItem.empty()
                    },
                    if (model.walletId != null) {
                        PosReceiptItem.text(PosReceiptType.LINE, model.walletId)
                    } else {
                        PosReceiptItem.empty()
                    },
                    PosReceiptItem.text(PosReceiptType.LINE, totalAmountText[model.printLanguage]!!),
                    PosReceiptItem.text(PosReceiptType.LINE, model.totalAmount),
                    PosReceiptItem.newLine(),
                    PosReceiptItem(PosReceiptType.QRCODE128, null, model.transactionId),
                    PosReceiptItem.text(PosReceiptType.CENTER_LINE, footerText[model.printLanguage]!!, 18),
                    PosReceiptItem(PosReceiptType.FEEDBACK)
                )
                // Runs only after every item has been added, so the whole receipt reaches the
                // printer in one flush.
                printer.flush(context)
            } catch (e: Exception) {
                // An exception with no message is logged as an empty string.
                PPLogger.e(e.localizedMessage ?: "")
            }
        }
    }
}
