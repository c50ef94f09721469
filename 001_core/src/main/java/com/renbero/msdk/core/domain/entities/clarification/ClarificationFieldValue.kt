/*
 * Name and value pair for one clarification field answer.
 */
package com.renbero.msdk.core.domain.entities.clarification

data class ClarificationFieldValue(val name: String, val value: String)
