/*
 * Fixed-message exception that ErrorCode.from maps to PAYMENT_REQUEST_TYPE_NOT_EXIST.
 */
package com.renbero.msdk.core.base.exceptions

class PaymentRequestTypeNotExistException : Exception("Payment request type does not exist")
