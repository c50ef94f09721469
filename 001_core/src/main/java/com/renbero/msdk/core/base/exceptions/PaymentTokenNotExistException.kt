/*
 * Fixed-message exception that ErrorCode.from maps to PAYMENT_TOKEN_NOT_EXIST.
 */
package com.renbero.msdk.core.base.exceptions

class PaymentTokenNotExistException : Exception("Payment token does not exist")
