package com.renbero.msdk.core.base

/**
 * Result of a data call: either a value or an error. Errors carry no value type, so one error
 * instance can be returned wherever any Response is expected.
 */
sealed class Response<out T> {

    class Success<out T>(val value: T) : Response<T>()

    sealed class Error(val exception: Throwable, val message: String?) : Response<Nothing>() {

        class General(exception: Throwable, message: String? = null) : Error(exception, message)

        /**
         * A transport failure; only these are retried by the network clients.
         */
        class Network(exception: Throwable, message: String?) : Error(exception, message)
    }
}
