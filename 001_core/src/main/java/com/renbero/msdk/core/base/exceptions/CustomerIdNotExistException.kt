/*
 * Fixed-message exception that ErrorCode.from maps to CUSTOMER_ID_NOT_EXIST.
 */
package com.renbero.msdk.core.base.exceptions

class CustomerIdNotExistException : Exception("Customer id does not exist")
