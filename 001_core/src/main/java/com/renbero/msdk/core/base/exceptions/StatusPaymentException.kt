/*
 * Mind the argument order: the cause comes first, and the second argument becomes the exception's
 * message.
 */
package com.renbero.msdk.core.base.exceptions

class StatusPaymentException(cause: Throwable, message: String) : Exception(message, cause)
