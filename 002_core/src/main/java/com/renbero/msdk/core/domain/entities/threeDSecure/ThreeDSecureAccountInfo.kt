/*
 * Holds optional 3-D Secure account details as a serializable value and turns the fields that are
 * set into "key:value" strings for signing. getParamsForSignature checks the fields in a fixed
 * order and adds one entry per set field, while default() gives an instance with every field null.
 */
package com.renbero.msdk.core.domain.entities.threeDSecure

import kotlinx.serialization.Serializable

@Serializable
open class ThreeDSecureAccountInfo (
    val additional : String? = null,
    val ageIndicator : String? = null,
    val date : String? = null,
    val changeIndicator : String? = null,
    val changeDate : String? = null,
    val passChangeIndicator : String? = null,
    val passChangeDate : String? = null,
    val purchaseNumber : Int? = null,
    val provisionAttempts : Int? = null,
    val activityDay : Int? = null,
    val activityYear : Int? = null,
    val paymentAgeIndicator : String? = null,
    val paymentAge : String? = null,
    val suspiciousActivity : String? = null,
    val authMethod : String? = null,
    val authTime : String? = null,
    val authData : String? = null,
) {

    /**
     * Entries come out in the order of the checks below, so e.g. ageIndicator "01" and
     * purchaseNumber 3 give ["age_indicator:01", "purchase_number:3"]; reordering checks changes
     * the list and any signature built from it.
     */
    internal fun getParamsForSignature(): List<String> {
        val params = mutableListOf<String>()

        // Text fields count as unset when null or empty, so an empty string adds no "additional:"
        // entry.
        if (!additional.isNullOrEmpty()) {
            params.add("additional:$additional")
        }
        if (!ageIndicator.isNullOrEmpty()) {
            params.add("age_indicator:$ageIndicator")
        }
        if (!date.isNullOrEmpty()) {
            params.add("date:$date")
        }
        if (!changeIndicator.isNullOrEmpty()) {
            params.add("change_indicator:$changeIndicator")
        }
        if (!changeDate.isNullOrEmpty()) {
            params.add("change_date:$changeDate")
        }
        if (!passChangeIndicator.isNullOrEmpty()) {
            params.add("pass_change_indicator:$passChangeIndicator")
        }
        if (!passChangeDate.isNullOrEmpty()) {
            params.add("pass_change_date:$passChangeDate")
        }
        // Number fields are checked only for null, so a value of 0 still adds "purchase_number:0".
        if (purchaseNumber != null) {
            params.add("purchase_number:$purchaseNumber")
        }
        if (provisionAttempts != null) {
            params.add("provision_attempts:$provisionAttempts")
        }

        if (activityDay != null) {
            params.add("activity_day:$activityDay" )
        }

        if (activityYear != null) {
            params.add("activity_year:$activityYear" )
        }

        if (!paymentAgeIndicator.isNullOrEmpty()) {
            params.add("payment_age_indicator:$paymentAgeIndicator" )
        }

        if (!paymentAge.isNullOrEmpty()) {
            params.add("payment_age:$paymentAge")
        }
        if (!suspiciousActivity.isNullOrEmpty()) {
            params.add("suspicious_activity:$suspiciousActivity")
        }
        if (!authMethod.isNullOrEmpty()) {
            params.add("auth_method:$authMethod")
        }
        if (!authTime.isNullOrEmpty()) {
            params.add("auth_time:$authTime")
        }
        if (!authData.isNullOrEmpty()) {
            params.add("auth_data:$authData")
        }

        return params
    }

    companion object {

        /**
         * With every field null, this instance's getParamsForSignature returns an empty list.
         */
        fun default(): ThreeDSecureAccountInfo {
            return ThreeDSecureAccountInfo()
        }
    }

}
