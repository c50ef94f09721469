/*
 * Turns failures into the codes reported to delegates. The from function checks the throwable's
 * own class against each core exception in turn and falls back to UNKNOWN. The cause chain is
 * never inspected, so a NetworkException wrapping a timeout still gives NETWORK_ERROR.
 */
package com.renbero.msdk.core.base

import com.renbero.msdk.core.base.exceptions.ClarificationFieldsException
import com.renbero.msdk.core.base.exceptions.CustomerIdNotExistException
import com.renbero.msdk.core.base.exceptions.NetworkException
import com.renbero.msdk.core.base.exceptions.NetworkIsNotAvailableException
import com.renbero.msdk.core.base.exceptions.NetworkTimeoutException
import com.renbero.msdk.core.base.exceptions.PaymentNotFoundException
import com.renbero.msdk.core.base.exceptions.PaymentRequestTypeNotExistException
import com.renbero.msdk.core.base.exceptions.PaymentTokenNotExistException
import com.renbero.msdk.core.base.exceptions.ServerApiException
import com.renbero.msdk.core.base.exceptions.ServerContentParsingException
import com.renbero.msdk.core.base.exceptions.ServerMethodNotFoundException
import com.renbero.msdk.core.base.exceptions.ServerUnauthorizedException
import com.renbero.msdk.core.base.exceptions.SessionNotInitializedException
import com.renbero.msdk.core.base.exceptions.StatusPaymentException

/**
 * Error codes reported to delegates. Each core exception has its own code; PAYMENT_METHOD_NOT_AVAILABLE
 * is raised by the UI.
 */
enum class ErrorCode {
    /**
     * Any transport failure wrapped in NetworkException, whatever its cause was.
     */
    NETWORK_ERROR,
    NETWORK_IS_NOT_AVAILABLE,
    NETWORK_TIMEOUT,
    SERVER_API_ERROR,
    SERVER_CONTENT_PARSING,
    SERVER_METHOD_NOT_FOUND,
    SERVER_UNAUTHORIZED,
    SESSION_NOT_INITIALIZED,
    PAYMENT_NOT_FOUND,
    CUSTOMER_ID_NOT_EXIST,
    PAYMENT_TOKEN_NOT_EXIST,
    PAYMENT_REQUEST_TYPE_NOT_EXIST,
    CLARIFICATION_FIELDS,
    STATUS_PAYMENT,
    ILLEGAL_ARGUMENTS,
    PAYMENT_METHOD_NOT_AVAILABLE,
    /**
     * Fallback for every throwable that from does not list, including JVM errors.
     */
    UNKNOWN;

    companion object {
        /**
         * The core exception classes are final and extend Exception directly, so no throwable
         * matches two branches and the branch order can change freely. The
         * IllegalArgumentException branch also catches its standard subclasses, such as
         * NumberFormatException. PAYMENT_METHOD_NOT_AVAILABLE is never returned here, so adding a
         * new core exception means adding a branch, or it ends as UNKNOWN.
         */
        fun from(e: Throwable): ErrorCode = when (e) {
            is NetworkException -> NETWORK_ERROR
            is NetworkIsNotAvailableException -> NETWORK_IS_NOT_AVAILABLE
            is NetworkTimeoutException -> NETWORK_TIMEOUT
            is ServerApiException -> SERVER_API_ERROR
            is ServerContentParsingException -> SERVER_CONTENT_PARSING
            is ServerMethodNotFoundException -> SERVER_METHOD_NOT_FOUND
            is ServerUnauthorizedException -> SERVER_UNAUTHORIZED
            is SessionNotInitializedException -> SESSION_NOT_INITIALIZED
            is PaymentNotFoundException -> PAYMENT_NOT_FOUND
            is CustomerIdNotExistException -> CUSTOMER_ID_NOT_EXIST
            is PaymentTokenNotExistException -> PAYMENT_TOKEN_NOT_EXIST
            is PaymentRequestTypeNotExistException -> PAYMENT_REQUEST_TYPE_NOT_EXIST
            is ClarificationFieldsException -> CLARIFICATION_FIELDS
            is StatusPaymentException -> STATUS_PAYMENT
            // Thrown for a request whose validate() fails.
            is IllegalArgumentException -> ILLEGAL_ARGUMENTS
            else -> UNKNOWN
        }
    }
}
