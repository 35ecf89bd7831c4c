/*
 * Holds signing-header values, a mutable query retry count and default sale text.
 */
package com.telvomex.pos_sdk_common.utils

const val X_AUTHENTICATION_VERSION = "1.1"
const val X_AUTHENTICATION_METHOD = "SHA256WithRSA"
var TRANSACTION_QUERY_RETRY_COUNT = 3
const val SALE_DEFAULT_DESCRIPTION = "Pay to merchant"
