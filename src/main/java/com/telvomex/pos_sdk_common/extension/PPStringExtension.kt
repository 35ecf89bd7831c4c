/*
 * Gives nullable strings a non-null form, using an empty string for null.
 */
package com.telvomex.pos_sdk_common.extension

fun String?.orBlank() = this ?: ""
