/*
 * Name and value pair for one payment field.
 */
package com.renbero.msdk.core.domain.entities.customer

data class PaymentFieldValue(val name: String, val value: String)
