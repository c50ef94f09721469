/*
 * Contract for work that can be stopped through a single cancel call.
 */
package com.renbero.msdk.core.base

interface Cancellable {
    fun cancel()
}
