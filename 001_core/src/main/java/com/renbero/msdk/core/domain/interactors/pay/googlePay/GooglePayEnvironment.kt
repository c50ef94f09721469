/*
 * Names the Google Pay environment a request targets: TEST or PROD.
 */
package com.renbero.msdk.core.domain.interactors.pay.googlePay

enum class GooglePayEnvironment {
    TEST,
    PROD,
}
