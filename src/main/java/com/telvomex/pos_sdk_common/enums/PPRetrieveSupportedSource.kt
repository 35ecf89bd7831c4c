/*
 * Lists source codes for retrieving supported sources; only SALE_TRANSACTION, code "18", exists.
 */
package com.telvomex.pos_sdk_common.enums

enum class PPRetrieveSupportedSource(val value: String) {
    SALE_TRANSACTION("18")
}
