/*
 * Stores a time span in milliseconds; seconds(2) yields millis 2000.
 */
package com.renbero.msdk.core.utils

class Duration private constructor(val millis: Long) {
    companion object {
        fun millis(millis: Long) = Duration(millis)
        fun seconds(seconds: Long) = Duration(seconds * 1000)
    }
}
