/*
 * Adapts Ktor's Logger by passing each message to the supplied function.
 */
package com.renbero.msdk.core.network.networkConfiguration

import io.ktor.client.plugins.logging.Logger

class LoggerDelegate(val delegate: (String) -> Unit): Logger {

    override fun log(message: String) {
        delegate(message)
    }
}
