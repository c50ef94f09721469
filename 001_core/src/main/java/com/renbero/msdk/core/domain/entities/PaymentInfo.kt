/*
 * Holds a payment's fields and turns a chosen set of them into the text used for its signature.
 * paramsForSignature asks mapKeyToValue for each SignatureParam's value and keeps only the
 * non-null ones. getParamsForSignature sorts those pairs by key and appends the 3-D Secure values.
 * The optional fields are mutable and read at call time, so set them before building the string.
 */
package com.renbero.msdk.core.domain.entities

import com.renbero.msdk.core.domain.entities.threeDSecure.ThreeDSecureInfo
import kotlinx.serialization.Serializable

@Serializable
open class PaymentInfo(
    val projectId: Int,
    val paymentId: String,
    val paymentAmount: Long,
    val paymentCurrency: String,
    var paymentDescription: String? = null,
    var customerId: String? = null,
    var regionCode: String? = null,
    var token: String? = null,
    var languageCode: String? = null,
    var receiptData: String? = null,
    var threeDSecureInfo: ThreeDSecureInfo? = null,
    var hideSavedWallets: Boolean? = null,
    var forcePaymentMethod: String? = null,
    var signature: String? = null,
) {
    companion object {
        fun create(projectId: Int, paymentId: String, paymentAmount: Long, paymentCurrency: String): PaymentInfo =
            PaymentInfo(projectId, paymentId, paymentAmount, paymentCurrency)
    }

    internal fun paramsForSignature(params: Set<SignatureParam> = SignatureParam.DEFAULT): Map<String, Any> {
        // A param whose value maps to null is left out entirely rather than sent with an empty
        // value.
        return params.mapNotNull { param -> mapKeyToValue(param)?.let { value -> param.key to value } }.toMap()
    }

    // Builds "key:value;" pairs sorted by key, followed by the 3-D Secure values, without the trailing ';'
    fun getParamsForSignature(params: Set<SignatureParam> = SignatureParam.DEFAULT): String {
        val stringBuilder = StringBuilder()
        val queryParams = this.paramsForSignature(params)
        // Sorting the keys makes the output independent of the order of the given set.
        queryParams.keys.sorted().forEach { key ->
            val value = queryParams[key]
            stringBuilder.append("$key:$value;")
        }
        // The 3-D Secure entries always follow all main pairs and are sorted by value among
        // themselves.
        this.threeDSecureInfo?.let {
            it.getParamsForSignature().sorted().forEach { value ->
                stringBuilder.append("secure_info:$value;")
            }
        }
        // The pairs "a:1;b:2;" become "a:1;b:2". With nothing appended, the result stays empty.
        return stringBuilder.toString().dropLast(1)
    }

    private fun mapKeyToValue(param: SignatureParam) = when (param) {
        SignatureParam.PROJECT_ID -> projectId
        // Empty strings become null here, so they are omitted just like unset fields.
        SignatureParam.PAYMENT_ID -> paymentId.ifEmpty { null }
        SignatureParam.PAYMENT_AMOUNT -> paymentAmount
        SignatureParam.PAYMENT_DESCRIPTION -> this.paymentDescription?.ifEmpty { null }
        SignatureParam.PAYMENT_CURRENCY -> this.paymentCurrency
        SignatureParam.CUSTOMER_ID -> this.customerId?.ifEmpty { null }
        SignatureParam.REGION_CODE -> this.regionCode?.ifEmpty { null }
        SignatureParam.TOKEN -> this.token?.ifEmpty { null }
        SignatureParam.LANGUAGE_CODE -> this.languageCode?.ifEmpty { null }
        SignatureParam.FORCE_PAYMENT_METHOD -> this.forcePaymentMethod
        // A Boolean is signed as a number, so true gives 1 and false gives 0.
        SignatureParam.HIDE_SAVED_WALLETS -> this.hideSavedWallets?.let { if (it) 1 else 0 }
    }
}
