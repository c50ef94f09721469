package com.renbero.msdk.core.base

abstract class Request {
    /**
     * Checked before the request runs; false is reported as an IllegalArgumentException.
     */
    abstract fun validate(): Boolean
}
