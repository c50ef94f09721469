/*
 * The no-connection error, and the only one isNetworkUnavailableException accepts.
 */
package com.renbero.msdk.core.base.exceptions

class NetworkIsNotAvailableException : Exception("Network is not available")
