// Stand-in for the KmLogging library (org.lighthousegames:logging), which cannot be had here.
// Only the calls the core's Log object makes; each hands on to android.util.Log.
package org.lighthousegames.logging

import android.util.Log

class KmLog(val tagName: String = "KmLog") {
    inline fun d(tag: String? = null, msg: () -> Any?) {
        Log.d(tag ?: tagName, msg().toString())
    }

    inline fun i(tag: String? = null, msg: () -> Any?) {
        Log.i(tag ?: tagName, msg().toString())
    }

    inline fun w(err: Throwable? = null, tag: String? = null, msg: () -> Any?) {
        Log.w(tag ?: tagName, msg().toString(), err)
    }

    inline fun e(err: Throwable? = null, tag: String? = null, msg: () -> Any?) {
        Log.e(tag ?: tagName, msg().toString(), err)
    }
}

fun logging(): KmLog = KmLog()
