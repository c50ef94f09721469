/*
 * Drives one payment attempt: each run stops earlier status and restore work, rebuilds a
 * name-keyed map of customer field values from the session and the request, then restores a
 * payment, polls status for an APS sale, or checks the selected method's customer fields. If a
 * field is required but empty, or fails its validator, the delegate receives those fields (copied
 * with isRequired false) and the flow waits until sendCustomerFields supplies values. startSale
 * sends the sale through the handlers factory and, on success, passes control to the status
 * interactor, whose 3-D Secure, clarification and continue calls are forwarded here. The field map
 * and try-again flag carry state from run into these later calls.
 */
package com.renbero.msdk.core.domain.interactors.pay

import co.touchlab.stately.collections.IsoMutableMap
import co.touchlab.stately.concurrency.value
import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.base.exceptions.CustomerIdNotExistException
import com.renbero.msdk.core.data.repository.session.SessionRepository
import com.renbero.msdk.core.domain.entities.clarification.ClarificationFieldValue
import com.renbero.msdk.core.domain.entities.customer.CustomerField
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.customer.copyWith
import com.renbero.msdk.core.domain.entities.init.WalletSaveMode
import com.renbero.msdk.core.domain.entities.payment.PaymentFlow
import com.renbero.msdk.core.domain.interactors.base.BaseInteractor
import com.renbero.msdk.core.domain.interactors.pay.aps.ApsSaleRequest
import com.renbero.msdk.core.domain.interactors.pay.card.sale.NewCardSaleRequest
import com.renbero.msdk.core.domain.interactors.pay.card.sale.copyWith
import com.renbero.msdk.core.domain.interactors.pay.card.tokenize.CardTokenizeRequest
import com.renbero.msdk.core.domain.interactors.pay.card.verify.CardVerifyRequest
import com.renbero.msdk.core.domain.interactors.pay.handlers.SaleResponseHandlersFactory
import com.renbero.msdk.core.domain.interactors.pay.restore.PaymentRestoreRequest
import com.renbero.msdk.core.domain.interactors.payment.restore.PaymentRestoreInteractor
import com.renbero.msdk.core.domain.interactors.payment.restore.RestorePaymentRequest
import com.renbero.msdk.core.domain.interactors.payment.status.PaymentStatusDelayType
import com.renbero.msdk.core.domain.interactors.payment.status.PaymentStatusInteractor
import com.renbero.msdk.core.domain.interactors.payment.status.PaymentStatusRequest
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

public class PayInteractor(
    private val paymentStatusInteractor: PaymentStatusInteractor,
    private val paymentRestoreInteractor: PaymentRestoreInteractor,
    private val handlersFactory: SaleResponseHandlersFactory,
    private val sessionRepository: SessionRepository,
    bgDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : BaseInteractor<PayRequest, PayDelegate>(bgDispatcher, mainDispatcher) {

    /**
     * Keyed by field name, so a later write replaces an earlier one: request fields override
     * session additional fields, and values from sendCustomerFields override both. Cleared at the
     * start of every run.
     */
    internal val _customerFieldsValues = IsoMutableMap<String, CustomerFieldValue>()
    /**
     * Set in run from the session's payment flow and read in startSale to choose the status delay
     * type.
     */
    internal val _isTryAgain = AtomicReference(false)

    override suspend fun run(request: PayRequest, callback: PayDelegate?) {
        // Stops status polling or restore work left from a previous request before this one
        // starts.
        paymentStatusInteractor.cancel()
        paymentRestoreInteractor.cancel()
        _customerFieldsValues.clear()
        val payment = sessionRepository.getPayment()
        _isTryAgain.value = payment?.paymentFlow == PaymentFlow.TRY_AGAIN
        // Tokenize and verify requests need a customer id in the payment info; a null or empty id
        // throws before any fields are gathered or any call is made.
        if (request is CardTokenizeRequest || request is CardVerifyRequest) {
            val paymentInfo = sessionRepository.getPaymentInfo()
            if (paymentInfo?.customerId.isNullOrEmpty()) {
                throw CustomerIdNotExistException()
            }
        }

        // Session fields go in first so that matching request fields written next take precedence.
        sessionRepository.getAdditionalFields().forEach { customerFieldValue ->
            _customerFieldsValues[customerFieldValue.name] = customerFieldValue
        }
        request.customerFields?.forEach { customerFieldValue ->
            _customerFieldsValues[customerFieldValue.name] = customerFieldValue
        }

        when (request) {
            is PaymentRestoreRequest -> {
                // Restore ignores the collected fields and hands the delegate straight to the
                // restore interactor.
                paymentRestoreInteractor.execute(RestorePaymentRequest(), delegate = callback)
            }

            is ApsSaleRequest -> {
                // An APS sale makes no sale call here and goes directly to status polling with
                // loading shown.
                val paymentStatusDelayType = PaymentStatusDelayType.AFTER
                paymentStatusInteractor.execute(
                    PaymentStatusRequest(
                        showLoading = true,
                        type = paymentStatusDelayType,
                        paymentMethodCode = request.paymentMethodCode
                    ), delegate = callback
                )
            }

            else -> {
                val paymentMethod = sessionRepository.getPaymentMethods().orEmpty().filter {
                    it.code == request.paymentMethodCode
                }
                // Reads the stored request rather than the parameter; for tokenization only fields
                // flagged isTokenize are checked.
                val customerFields = if (this.request.value is CardTokenizeRequest) {
                    paymentMethod.firstOrNull()?.customerFields?.filter { it.isTokenize }
                } else {
                    paymentMethod.firstOrNull()?.customerFields
                }
                val customerFieldsRequest = mutableListOf<CustomerField>()
                customerFields?.let {
                    if (customerFields.isNotEmpty()) {
                        for (field in customerFields) {
                            val value =
                                _customerFieldsValues.values.firstOrNull { it.name == field.name }?.value
                            // For example, a required field with no value is reported, and so is
                            // an optional field whose value "abc" fails its validator; an empty
                            // optional field or a valid required value is not reported.
                            if (field.isRequired == true && value.isNullOrEmpty()) {
                                customerFieldsRequest.add(field.copyWith(isRequired = false))
                            } else if (field.validator != null && !value.isNullOrEmpty() && !field.validator.isValid(
                                    value
                                )
                            ) {
                                customerFieldsRequest.add(field.copyWith(isRequired = false))
                            }
                        }
                    }
                }
                // An empty list covers an unknown method code, a method with no fields, and all
                // fields satisfied, and in each case the sale starts at once.
                if (customerFieldsRequest.isEmpty()) {
                    startSale(_customerFieldsValues.values.toList())
                } else {
                    callback?.onCustomerFields(customerFieldsRequest)
                }
            }
        }
    }

    public fun threeDSecureRedirectHandle(url: String) {
        // If the base scope is null the call is silently skipped; the same holds for the other
        // forwarding methods.
        scope.value?.launch {
            paymentStatusInteractor.threeDSecureRedirectHandle(url)
        }

    }

    public fun sendClarificationFields(fields: List<ClarificationFieldValue>) {
        scope.value?.launch {
            paymentStatusInteractor.sendClarificationFields(fields)
        }

    }

    public fun sendCustomerFields(fields: List<CustomerFieldValue>) {
        scope.value?.launch {
            startSale(fields)
        }
    }

    /**
     * The error code comes from the throwable, and its message falls back to toString when null.
     */
    override fun onError(error: Throwable) {
        callback.value?.onError(ErrorCode.from(error), error.message ?: error.toString())
    }

    public fun continueCheckStatus() {
        scope.value?.launch {
            paymentStatusInteractor.continueCheckStatus()
        }
    }

    private suspend fun startSale(customerFields: List<CustomerFieldValue>?) {
        val paymentMethodCode = request.value?.paymentMethodCode
        val paymentMethods = sessionRepository.getPaymentMethods()
        val currentPaymentMethod = paymentMethods?.firstOrNull { it.code == paymentMethodCode }
        // ALWAYS gives true and NEVER gives false; ASK uses the request's saveCard, which is null
        // for a non-new-card request and so becomes false through the elvis; a missing or other
        // mode gives false.
        var saveCard = when (currentPaymentMethod?.walletSaveMode) {
            WalletSaveMode.ALWAYS_SAVE_CUSTOMER_PAYMENT_DATA -> true
            WalletSaveMode.NEVER_SAVE_CUSTOMER_PAYMENT_DATA -> false
            WalletSaveMode.ASK_CUSTOMER_BEFORE_SAVE -> (request.value as? NewCardSaleRequest)?.saveCard
            else -> false
        } ?: false

        var newRequest: NewCardSaleRequest? =
            (request.value as? NewCardSaleRequest)?.copyWith(saveCard = saveCard)

        // Same tokenize filter as run, so the set of sent fields matches the set that was checked.
        val methodCustomerFields = if (request.value is CardTokenizeRequest) {
            currentPaymentMethod?.customerFields?.filter { it.isTokenize }
        } else {
            currentPaymentMethod?.customerFields
        }

        // Values from sendCustomerFields are merged here; run passes the map's own values, which
        // rewrites identical entries.
        customerFields?.forEach { customerFieldValue ->
            _customerFieldsValues[customerFieldValue.name] = customerFieldValue
        }

        // Null when the method or its field list is absent, and then the filter below sends no
        // values at all.
        val customerFieldsNames = methodCustomerFields?.map { it.name }

        // A new-card sale is replaced by the copy carrying the resolved saveCard; any other
        // request is sent as stored.
        val saleRequest = if (request.value is NewCardSaleRequest) {
            newRequest
        } else request.value

        // only values of fields declared by the selected payment method are sent
        val response = handlersFactory.execute(saleRequest, _customerFieldsValues.values.filter {
            customerFieldsNames?.contains(it.name) == true
        }.toList())
        // The delegate learns the payment exists before status checking begins with the sale's ACS
        // return URL.
        if (response is Response.Success) {
            val sale = response.value
            callback.value?.onPaymentCreated()
            val acsReturnUrl = sale.acsReturnUrl

            // A TRY_AGAIN flow checks status with the delay before the request; otherwise after.
            val paymentStatusDelayType =
                if (_isTryAgain.value == true) PaymentStatusDelayType.BEFORE else PaymentStatusDelayType.AFTER
            paymentStatusInteractor.execute(
                PaymentStatusRequest(
                    type = paymentStatusDelayType,
                    acsReturnUrl = acsReturnUrl
                ), delegate = callback.value
            )
        }

        // A failed sale goes through the same onError path as a thrown error, and no status check
        // starts.
        if (response is Response.Error) {
            onError(response.exception)
        }
    }

    /**
     * Stops status polling along with the base interactor's own work.
     */
    override fun cancel() {
        super.cancel()
        paymentStatusInteractor.cancel()
    }
}
