/*
 * Converts a network payment response into the domain Payment. It fills zero defaults for a
 * missing sum and account id, drops 3-D Secure sub-objects that have no URL, and builds
 * clarification validators through a ValidatorMapper. transform builds the whole Payment in one
 * expression, then serializes it with the injected Json and stores that text on the payment's json
 * property.
 */
package com.renbero.msdk.core.mappers.payment

import com.renbero.msdk.core.data.source.network.entities.payment.ApiPayment
import com.renbero.msdk.core.domain.entities.clarification.ClarificationField
import com.renbero.msdk.core.domain.entities.completefield.CompleteField
import com.renbero.msdk.core.domain.entities.customer.account.Account
import com.renbero.msdk.core.domain.entities.payment.Payment
import com.renbero.msdk.core.domain.entities.payment.PaymentStatus
import com.renbero.msdk.core.domain.entities.status.ConsentData
import com.renbero.msdk.core.domain.entities.status.RedirectInfo
import com.renbero.msdk.core.domain.entities.threeDSecure.Acs
import com.renbero.msdk.core.domain.entities.threeDSecure.Threeds2
import com.renbero.msdk.core.domain.entities.threeDSecure.Threeds2Iframe
import com.renbero.msdk.core.domain.entities.threeDSecure.Threeds2Redirect
import com.renbero.msdk.core.mappers.Mapper
import com.renbero.msdk.core.mappers.validator.ValidatorMapper
import kotlinx.serialization.json.Json

internal class PaymentMapper(
    private val jsonSerializer: Json
): Mapper<ApiPayment, Payment> {
    /**
     * One ValidatorMapper is created per PaymentMapper and reused for every clarification field of
     * every transformed payment.
     */
    private val _validatorMapper: ValidatorMapper = ValidatorMapper()

    override fun transform(from: ApiPayment): Payment {
        // The raw status string is kept in serverStatusName, and status is parsed from it with
        // PaymentStatus.from only when it is non-null. A null sum becomes 0L, so a missing amount
        // cannot be told apart from zero.
        val payment =  Payment(
            id = from.id,
            serverStatusName = from.status,
            status = from.status?.let { PaymentStatus.from(it) },
            purchase = from.purchase,
            date = from.date,
            method = from.method,
            methodName = from.methodName,
            description = from.description,
            account = from.account?.let {
                // An account is built whenever the response has one, and a missing id becomes 0L.
                // All other account fields, including nulls, pass through as they are.
                Account(
                    id = it.id ?: 0L,
                    number = it.number,
                    type = it.type,
                    cardHolder = it.cardHolder,
                    expiryMonth = it.expiryMonth,
                    expiryYear = it.expiryYear,
                )
            },
            sum = from.sum ?: 0L,
            acs = from.acs?.let {
                // Acs is created whenever the acs object is present, even if every one of its
                // fields is null.
                Acs(
                    paReq = it.paReq,
                    acsUrl = it.acsUrl,
                    md = it.md,
                    termUrl = it.termUrl
                )
            },
            threeds2 = from.threeds2?.let { threeds2 ->
                Threeds2(
                    iframe = threeds2.iframe?.let { iframe ->
                        iframe.url?.let {
                            // The iframe is null when either the iframe object or its url is
                            // missing, and missing params become an empty map. For example, url
                            // "u" with no params gives Threeds2Iframe("u", emptyMap()). Threeds2
                            // itself is still created when both iframe and redirect end up null.
                            Threeds2Iframe(
                                url = it,
                                params = iframe.params ?: emptyMap()
                            )
                        }
                    },
                    redirect = threeds2.redirect?.let { redirect ->
                        redirect.url?.let {
                            // returnUrl is read from the top-level acsReturnUrl, not from the
                            // redirect object, so it is null whenever the response lacks
                            // acsReturnUrl.
                            Threeds2Redirect(
                                url = it,
                                params = redirect.params ?: emptyMap(),
                                returnUrl = from.acsReturnUrl?.returnUrl,
                            )
                        }
                    }
                )
            },
            type = from.type,
            token = from.token,
            clarificationFields = from.clarificationFields?.map {
                // validator is built only when a validator name is present, so both stay null
                // together.
                ClarificationField(
                    name = it.name,
                    validatorName = it.validator,
                    validator = it.validator?.let { validator ->
                        _validatorMapper.transform(validator)
                    },
                    defaultLabel = it.defaultLabel,
                    defaultHint = it.defaultHint,
                    defaultPlaceholder = it.defaultPlaceholder,
                    defaultErrorMessage = it.defaultErrorMessage
                )
            },
            completeFields = from.completeFields?.map {
                // A null list stays null and an empty list stays empty. Each entry is copied field
                // by field.
                CompleteField(
                    name = it.name,
                    defaultLabel = it.defaultLabel,
                    value = it.value,
                )
            },
            currency = from.currency,
            cascadingWithRedirect = from.cascadingWithRedirect,
            projectName = from.projectName,
            recurringId = from.recurringId,
            redirectInfo = from.redirectInfo,
            consentData = from.consentData?.map {
                // Each consent entry is copied with the same name, message and list, in the same
                // order.
                ConsentData(name = it.name, message = it.message, list = it.list,)
            },
            redirectInfoObject = from.redirectInfoObject?.let {
                // RedirectInfo takes its arguments by position: url first, then method.
                RedirectInfo(it.url, it.method)
            },
            paymentMassage = from.paymentMassage
        )

        // Encoding runs only after construction, so the JSON reflects the mapped values. Any
        // encoding exception is not caught here and propagates to the caller.
        payment.json = jsonSerializer.encodeToString(Payment.serializer(), payment)

        return payment
    }
}
