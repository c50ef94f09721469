/*
 * Kinds of 3-D Secure page: version 1, or version 2 challenge or frictionless.
 */
package com.renbero.msdk.core.domain.entities.threeDSecure

enum class ThreeDSecurePageType {
    THREE_DS_1,
    THREE_DS_2_CHALLENGE,
    THREE_DS_2_FRICTIONLESS
}
