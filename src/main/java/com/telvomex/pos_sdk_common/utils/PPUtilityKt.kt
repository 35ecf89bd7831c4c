/*
 * Chinese digit characters, with place-unit and section-unit tables for numerals.
 */
package com.telvomex.pos_sdk_common.utils

private val CN_DIGITS = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
private val SECTION_UNITS = arrayOf("", "万", "亿", "兆")
private val PLACE_UNITS = arrayOf("", "十", "百", "千")
