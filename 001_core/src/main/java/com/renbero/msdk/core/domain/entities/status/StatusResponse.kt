/*
 * Pairs a nullable status string, null by default, with a required Payment.
 */
package com.renbero.msdk.core.domain.entities.status

import com.renbero.msdk.core.domain.entities.payment.Payment

class StatusResponse(val status: String? = null, val payment: Payment)
