/*
 * Carries a caller-given message, and ErrorCode.from maps it to CLARIFICATION_FIELDS.
 */
package com.renbero.msdk.core.base.exceptions

class ClarificationFieldsException(message: String) : Exception(message)
