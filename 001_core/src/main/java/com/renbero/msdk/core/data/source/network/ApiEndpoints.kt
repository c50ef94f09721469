/*
 * Builds the request path for each operation. Each path is a slash followed by the lowercased name
 * of the given ApiVersion and then the operation's own segments, so a version named V1 gives
 * /v1/init. lowercase() uses the root locale, so the result does not depend on the device
 * language.
 */
package com.renbero.msdk.core.data.source.network

import com.renbero.msdk.core.ApiVersion

/**
 * apiVersion is not kept as a property; it is read only while the path strings are built, so each
 * instance's paths are fixed when it is constructed.
 */
internal class ApiEndpoints(apiVersion: ApiVersion) {

    /**
     * Despite the upper-case names, these are instance properties, so two instances made with
     * different versions hold different paths.
     */
    val INIT = "/${apiVersion.name.lowercase()}/init"
    val STATUS = "/${apiVersion.name.lowercase()}/status"
    val CLARIFICATION = "/${apiVersion.name.lowercase()}/clarification"
    val CUSTOMER_ACCOUNT_REMOVE = "/${apiVersion.name.lowercase()}/customer/account-delete"
    val ANALYTICS_ERROR = "/${apiVersion.name.lowercase()}/analytics/error-event"

    /**
     * Card operations share a card segment, so a version named V1 gives /v1/card/sale-saved for
     * this group's second path.
     */
    val CARD_SALE = "/${apiVersion.name.lowercase()}/card/sale"
    val CARD_SALE_SAVED = "/${apiVersion.name.lowercase()}/card/sale-saved"
    val CARD_VERIFY = "/${apiVersion.name.lowercase()}/card/verify"
    val CARD_TOKENIZE = "/${apiVersion.name.lowercase()}/card/tokenize"
    val CARD_SALE_TOKEN = "/${apiVersion.name.lowercase()}/card/sale-token"
    val CARD_AUTH = "/${apiVersion.name.lowercase()}/card/auth"
    val CARD_AUTH_SAVED = "/${apiVersion.name.lowercase()}/card/auth-saved"
    val CARD_AUTH_TOKEN = "/${apiVersion.name.lowercase()}/card/auth-token"
    val CARD_PAYOUT = "/${apiVersion.name.lowercase()}/card/payout"

    val GOOGLE_PAY_SALE = "/${apiVersion.name.lowercase()}/google-pay/sale"
    val GOOGLE_PAY_AUTH = "/${apiVersion.name.lowercase()}/google-pay/auth"
    val GOOGLE_PAY_VERIFY = "/${apiVersion.name.lowercase()}/google-pay/verify"

    val APPLE_PAY_SALE = "/${apiVersion.name.lowercase()}/apple-pay/sale"
    val APPLE_PAY_AUTH = "/${apiVersion.name.lowercase()}/apple-pay/auth"
    val APPLE_PAY_VERIFY = "/${apiVersion.name.lowercase()}/apple-pay/verify"

    val PROCESS_NOTIFICATION = "/${apiVersion.name.lowercase()}/process/notification"
}
