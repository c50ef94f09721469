/*
 * Selects the API version; MSDKCoreSession passes V2 when building its dependencies.
 */
package com.renbero.msdk.core

enum class ApiVersion {
    V1,
    V2
}
