/*
 * Name and value pair for one sender field.
 */
package com.renbero.msdk.core.domain.entities.customer

data class SenderFieldValue(val name: String, val value: String)
