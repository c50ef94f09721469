/*
 * Caller-messaged exception that ErrorCode.from maps to PAYMENT_NOT_FOUND.
 */
package com.renbero.msdk.core.base.exceptions

class PaymentNotFoundException(message: String) : Exception(message)
