/*
 * Runs a callback on this dispatcher, suspending the caller until it returns.
 */
package com.renbero.msdk.core.utils.extensions

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

public suspend fun CoroutineDispatcher.executeCallback(block: () -> Any) {
  // The block's value is discarded, and anything it throws reaches the caller.
  withContext(this) { block() }
}
