/*
 * Stand-in for the POS printer library's receipt items: one item a line of text, an image, a QR
 * code, a blank line, an empty slot or the paper feed.
 */
package com.telvomex.pos_printer

data class PosReceiptItem(
    val type: PosReceiptType,
    val image: PosReceiptImageType? = null,
    val content: String? = null,
    val size: Int? = null,
) {
    companion object {
        fun image(image: PosReceiptImageType) = PosReceiptItem(PosReceiptType.IMAGE, image)

        fun text(type: PosReceiptType, text: String, size: Int? = null) = PosReceiptItem(type, null, text, size)

        fun newLine() = PosReceiptItem(PosReceiptType.NEW_LINE)

        fun empty() = PosReceiptItem(PosReceiptType.EMPTY)
    }
}

enum class PosReceiptType {
    IMAGE,
    SUBHEADING,
    LINE,
    CENTER_LINE,
    QRCODE128,
    NEW_LINE,
    EMPTY,
    FEEDBACK
}

enum class PosReceiptImageType {
    TELVOMEX
}
