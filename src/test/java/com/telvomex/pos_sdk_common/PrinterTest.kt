/*
 * Checks receipt layout by reading the lines the printer helper logs under the PosPrinter tag,
 * each marked with its kind, such as LINE, CENTER_LINE or QRCODE128, with blank lines between
 * sections. model builds a fixed transaction and, when optional is null, leaves its five nullable
 * fields unset. ShadowLog.clear separates one print from the next within a test. The tests cover
 * the full English success layout, Chinese and bilingual void receipts, and re-printing the last
 * receipt.
 */
package com.telvomex.pos_sdk_common

import com.telvomex.pos_sdk_common.models.PPPrintLanguage
import com.telvomex.pos_sdk_common.models.PPTransactionPrintModel
import com.telvomex.pos_sdk_common.utils.PPPrinterUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PrinterTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Any non-null optional fills payment channel, wallet ID, status line, card scheme and card
     * number; null leaves all five null.
     */
    private fun model(language: PPPrintLanguage, optional: String? = "set") = PPTransactionPrintModel(
        "16/12/26 10:00:00", "Shop", "M1", "T1", "000001", "TX1", "12.00", language,
        optional?.let { "WeChat" }, optional?.let { "W1" }, optional?.let { "Paid" }, optional?.let { "VISA" }, optional?.let { "4111" },
    )

    private fun printed(): List<String> = ShadowLog.getLogsForTag("PosPrinter").map { it.msg }

    @Before
    fun setUp() = configure()

    @Test
    fun printsASuccessReceipt() {
        PPPrinterUtils.printSuccessTransaction(context, model(PPPrintLanguage.ENGLISH))
        // The full English layout in order: header, merchant block, status, transaction fields and
        // total, then a code for the transaction ID, the closing line and a feed.
        assertEquals(
            listOf(
                "[IMAGE] TELVOMEX", "[SUBHEADING] FOMO PAY", "",
                "[LINE] DATE/TIME:", "[LINE] 16/12/26 10:00:00", "[LINE] MERCHANT:", "[LINE] Shop",
                "[LINE] MERCHANT ID:", "[LINE] M1", "[LINE] TERMINAL ID:", "[LINE] T1", "",
                "[CENTER_LINE] APPROVED", "[CENTER_LINE] Paid", "[LINE] STAN:000001",
                "[LINE] PAYMENT CHANNEL:", "[LINE] WeChat", "[LINE] CARD SCHEME:", "[LINE] VISA",
                "[LINE] CARD NUMBER:", "[LINE] 4111", "[LINE] TRANSACTION ID:", "[LINE] TX1",
                "[LINE] WALLET ID:", "[LINE] W1", "[LINE] TOTAL AMOUNT:", "[LINE] 12.00", "",
                "[QRCODE128] TX1", "[CENTER_LINE] THANK YOU HAVE A NICE DAY", "[FEEDBACK]",
            ),
            printed()
        )
    }

    @Test
    fun chineseAndDualVoidReceiptsLeaveOutUnsetFields() {
        // fromValue(2) gives the Chinese layout; with the optional fields null, their label and
        // value lines are left out, which leaves 22 lines.
        PPPrinterUtils.printVoidTransaction(context, model(PPPrintLanguage.fromValue(2), optional = null))
        val chinese = printed()
        assertTrue(chinese.containsAll(listOf("[CENTER_LINE] 撤销成功", "[LINE] 商户:", "[LINE] 单号:000001", "[CENTER_LINE] 谢谢惠顾，祝您愉快")))
        assertFalse(chinese.any { it.contains("支付渠道") || it.contains("卡号") || it.contains("钱包号") || it == "[CENTER_LINE] Paid" })
        assertEquals(22, chinese.size)

        ShadowLog.clear()
        // fromValue(5) gives bilingual labels, English first, with the Chinese in brackets or
        // after a slash.
        PPPrinterUtils.printVoidTransaction(context, model(PPPrintLanguage.fromValue(5)))
        assertTrue(printed().containsAll(listOf("[CENTER_LINE] VOIDED/撤销成功", "[LINE] MERCHANT(商户):", "[LINE] CARD NUMBER(卡号):", "[CENTER_LINE] THANK YOU HAVE A NICE DAY")))
    }

    @Test
    fun rePrintsTheLastReceiptUntilItIsCleaned() {
        PPPrinterUtils.printSuccessTransaction(context, model(PPPrintLanguage.CHINESE))
        // The printed lines are kept to compare against the re-print.
        val receipt = printed()
        assertTrue(receipt.contains("[CENTER_LINE] 交易成功"))
        ShadowLog.clear()
        // rePrintLast returns true and prints the same lines as the last print.
        assertTrue(PPPrinterUtils.rePrintLast(context))
        assertEquals(receipt, printed())
        ShadowLog.clear()
        // After cleanLastPrint, a re-print prints nothing.
        assertEquals(Unit, PPPrinterUtils.cleanLastPrint(context))
        PPPrinterUtils.rePrintLast(context)
        assertEquals(emptyList<String>(), printed())
    }
}
