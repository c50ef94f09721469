/*
 * Marks builder types as one DSL scope, and the marker is kept at runtime.
 */
package com.renbero.msdk.ui.base

@DslMarker
@Retention(AnnotationRetention.RUNTIME)
annotation class PaymentOptionsDsl
