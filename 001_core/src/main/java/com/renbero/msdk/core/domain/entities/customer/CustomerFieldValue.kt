/*
 * Data class pair, equal when both customer field name and value match.
 */
package com.renbero.msdk.core.domain.entities.customer

data class CustomerFieldValue(val name: String, val value: String)
