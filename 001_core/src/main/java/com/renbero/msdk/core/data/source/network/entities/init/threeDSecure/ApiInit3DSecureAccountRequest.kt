package com.renbero.msdk.core.data.source.network.entities.init.threeDSecure

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys match ThreeDSecureAccountInfo's signature entries.
 */
@Serializable
internal data class ApiInit3DSecureAccountRequest(
    @SerialName("additional")
    val additionalPurchase: String? = null,
    @SerialName("age_indicator")
    val ageIndicator: String? = null,
    @SerialName("date")
    val accountCreationDate: String? = null,
    @SerialName("change_indicator")
    val accountUpdateIndicator: String? = null,
    @SerialName("change_date")
    val accountUpdateDate: String? = null,
    @SerialName("pass_change_indicator")
    val passwordChangeIndicator: String? = null,
    @SerialName("pass_change_date")
    val passwordChangeDate: String? = null,
    @SerialName("purchase_number")
    val purchasesSixMonthCount: Int? = null,
    @SerialName("provision_attempts")
    val addCardAttempts: Int? = null,
    @SerialName("activity_day")
    val transactionCountDay: Int? = null,
    @SerialName("activity_year")
    val transactionCountYear: Int? = null,
    @SerialName("payment_age_indicator")
    val createAccountAge: String? = null,
    @SerialName("payment_age")
    val paymentAccountDate: String? = null,
    @SerialName("suspicious_activity")
    val suspiciousIndicator: String? = null,
    @SerialName("auth_method")
    val authenticationMethod: String? = null,
    @SerialName("auth_time")
    val authenticationTime: String? = null,
    @SerialName("auth_data")
    val authenticationData: String? = null,
)
