/*
 * Checks that ErrorCode.from gives each core exception type its own code, that
 * IllegalArgumentException maps to ILLEGAL_ARGUMENTS, and that any other throwable falls back to
 * UNKNOWN.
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
import org.junit.Assert.assertEquals
import org.junit.Test

class ErrorCodeTest {

    @Test
    fun fromMapsEachExceptionToItsCode() {
        // One plain RuntimeException serves both as the cause inside the wrapping exceptions and,
        // as the last entry, as the throwable with no code of its own.
        val cause = RuntimeException("cause")
        val expected = mapOf(
            NetworkException(cause) to ErrorCode.NETWORK_ERROR,
            NetworkIsNotAvailableException() to ErrorCode.NETWORK_IS_NOT_AVAILABLE,
            NetworkTimeoutException("/v2/init", cause) to ErrorCode.NETWORK_TIMEOUT,
            ServerApiException("{}", cause) to ErrorCode.SERVER_API_ERROR,
            ServerContentParsingException("/v2/init", cause) to ErrorCode.SERVER_CONTENT_PARSING,
            ServerMethodNotFoundException("/v2/init") to ErrorCode.SERVER_METHOD_NOT_FOUND,
            ServerUnauthorizedException("/v2/init") to ErrorCode.SERVER_UNAUTHORIZED,
            SessionNotInitializedException() to ErrorCode.SESSION_NOT_INITIALIZED,
            PaymentNotFoundException("none") to ErrorCode.PAYMENT_NOT_FOUND,
            CustomerIdNotExistException() to ErrorCode.CUSTOMER_ID_NOT_EXIST,
            PaymentTokenNotExistException() to ErrorCode.PAYMENT_TOKEN_NOT_EXIST,
            PaymentRequestTypeNotExistException() to ErrorCode.PAYMENT_REQUEST_TYPE_NOT_EXIST,
            ClarificationFieldsException("bad") to ErrorCode.CLARIFICATION_FIELDS,
            StatusPaymentException(cause, "bad") to ErrorCode.STATUS_PAYMENT,
            IllegalArgumentException() to ErrorCode.ILLEGAL_ARGUMENTS,
            cause to ErrorCode.UNKNOWN,
        )
        // The exception's class name is the assertion message, so a failure names the mapping that
        // is wrong.
        expected.forEach { (e, code) -> assertEquals(e::class.simpleName, code, ErrorCode.from(e)) }
    }
}
