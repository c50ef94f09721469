/*
 * Wraps one shared KmLog so callers log through short static calls; each method hands its message
 * lambda to KmLog without evaluating it.
 */
package com.renbero.msdk.core.utils

import org.lighthousegames.logging.KmLog
import org.lighthousegames.logging.logging

object Log {
    val log: KmLog = logging()

    inline fun d(
        tag: String? = null,
        msg: () -> Any,
    ) {
        log.d(tag = tag, msg = msg)
    }

    inline fun i(
        tag: String? = null,
        msg: () -> Any,
    ) {
        log.i(tag = tag, msg = msg)
    }

    inline fun w(
        tag: String? = null,
        msg: () -> Any,
    ) {
        log.w(err = null, tag = tag, msg = msg)
    }

    inline fun e(
        tag: String? = null,
        msg: () -> Any,
    ) {
        log.e(err = null, tag = tag, msg = msg)
    }

    /**
     * Works like the tag-only error call but also attaches a throwable to the logged entry.
     */
    inline fun e(
        err: Throwable? = null,
        tag: String? = null,
        msg: () -> Any,
    ) {
        log.e(err = err, tag = tag, msg = msg)
    }
}
