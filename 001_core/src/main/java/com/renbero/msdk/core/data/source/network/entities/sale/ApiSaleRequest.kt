package com.renbero.msdk.core.data.source.network.entities.sale

import com.renbero.msdk.core.data.source.network.entities.base.ApiBaseRequest
import com.renbero.msdk.core.data.source.network.entities.recipeint.ApiRecipientInfo
import com.renbero.msdk.core.data.source.network.entities.recurrent.ApiRecurrentInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The base request class for a Sale payment.
 *
 * It is inherited from the base request sample [ApiBaseRequest].
 *
 * @param paymentId the payment id or null.
 * @param receiptData the receipt data or null.
 * @param recurrentInfo field of recurrent information or null.
 * @param recipientInfo field of recipient information or null.
 */
@Serializable
internal abstract class ApiSaleRequest(
    @SerialName("payment_id")
    var paymentId: String? = null,
    @SerialName("receipt_data")
    var receiptData: String? = null,
    @SerialName("recurring")
    var recurrentInfo: ApiRecurrentInfo? = null,
    @SerialName("recipient")
    var recipientInfo: ApiRecipientInfo? = null
) : ApiBaseRequest()
