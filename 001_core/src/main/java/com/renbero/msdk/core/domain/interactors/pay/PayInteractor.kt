/*
 * Routes a payment request and drives it through to status checking. Each run first resets the
 * status and restore interactors. It then merges customer field values from the session and the
 * request, and either restores a payment, checks an APS payment's status, or checks the chosen
 * method's customer fields before starting a sale. Missing or invalid fields go back through
 * onCustomerFields, and the caller returns them with sendCustomerFields, which resumes startSale
 * in the interactor's scope. After a successful sale, PaymentStatusInteractor takes over, and 3-D
 * Secure redirects, clarification fields and continued checks are forwarded to it.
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
import com.renbero.msdk.core.domain.entities.init.WalletSaveMode
import com.renbero.msdk.core.domain.entities.payment.PaymentFlow
import com.renbero.msdk.core.domain.interactors.base.BaseInteractor
import com.renbero.msdk.core.domain.interactors.pay.aps.ApsSaleRequest
import com.renbero.msdk.core.domain.interactors.pay.card.sale.NewCardSaleRequest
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

class PayInteractor internal constructor(
    private val paymentStatusInteractor: PaymentStatusInteractor,
    private val paymentRestoreInteractor: PaymentRestoreInteractor,
    private val handlersFactory: SaleResponseHandlersFactory,
    private val sessionRepository: SessionRepository,
    bgDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : BaseInteractor<PayRequest, PayDelegate?>(bgDispatcher, mainDispatcher) {

    /**
     * Customer field values keyed by name, cleared at the start of each run. A later put with the
     * same name replaces the earlier one, so request fields override session additional fields,
     * and fields passed to sendCustomerFields override both.
     */
    internal val _customerFieldsValues = IsoMutableMap<String, CustomerFieldValue>()
    /**
     * Set in run from whether the session payment's flow is TRY_AGAIN. startSale reads it to pick
     * the status delay: BEFORE when true, AFTER otherwise.
     */
    internal val _isTryAgain = AtomicReference(false)

    override suspend fun run(request: PayRequest, callback: PayDelegate?) {
        // Stops any earlier status or restore work before the new request is handled.
        paymentStatusInteractor.cancel()
        paymentRestoreInteractor.cancel()
        _customerFieldsValues.clear()
        _isTryAgain.value = sessionRepository.getPayment()?.paymentFlow == PaymentFlow.TRY_AGAIN

        // Tokenize and verify requests need a customer id in the payment info, so a null or empty
        // id throws before any fields are gathered.
        if ((request is CardTokenizeRequest || request is CardVerifyRequest) &&
            sessionRepository.getPaymentInfo()?.customerId.isNullOrEmpty()
        ) {
            throw CustomerIdNotExistException()
        }

        sessionRepository.additionalFields.forEach {
            _customerFieldsValues[it.name] = it
        }

        request.customerFields?.forEach {
            _customerFieldsValues[it.name] = it
        }

        // Restore and APS requests skip the customer field check entirely; only the else branch
        // can ask for fields or start a sale.
        when (request) {
            is PaymentRestoreRequest -> paymentRestoreInteractor.execute(
                request = RestorePaymentRequest(),
                callback = callback
            )

            is ApsSaleRequest -> paymentStatusInteractor.execute(
                request = PaymentStatusRequest(
                    isApsPage = true,
                    delayType = PaymentStatusDelayType.AFTER,
                    paymentMethodCode = request.paymentMethodCode
                ),
                callback = callback
            )

            else -> {
                var customerFields =
                    sessionRepository.getPaymentMethods()?.firstOrNull { it.code == request.paymentMethodCode }?.customerFields
                // For tokenize requests only fields marked isTokenize are checked, the same filter
                // startSale applies before sending.
                if (_request.value is CardTokenizeRequest) {
                    customerFields = customerFields?.filter { it.isTokenize }
                }
                val needRequestCustomerFields = arrayListOf<CustomerField>()

                if (!customerFields.isNullOrEmpty()) {
                    // A field needs input when it is required and has no value, or when its
                    // non-empty value fails its validator. For example, a required field with
                    // value "" is asked for, and so is an optional field whose value is rejected.
                    // Copies are returned with isRequired set to false.
                    customerFields.forEach { field ->
                        val cv =
                            _customerFieldsValues.values.firstOrNull { it.name == field.name }?.value
                        if (field.isRequired && cv.isNullOrEmpty()) {
                            needRequestCustomerFields.add(
                                field.copy(
                                    isRequired = false
                                )
                            )
                        } else if (field.validator != null && !cv.isNullOrEmpty() && !field.validator.isValid(cv)) {
                            needRequestCustomerFields.add(
                                field.copy(
                                    isRequired = false
                                )
                            )
                        }
                    }
                }
                // With nothing to ask for, the sale starts with every collected value; startSale
                // later narrows them to the method's field names.
                if (needRequestCustomerFields.isEmpty()) {
                    startSale(_customerFieldsValues.values.toList())
                } else {
                    // Otherwise the flow pauses here until the delegate sends values back through
                    // sendCustomerFields.
                    callback?.onCustomerFields(needRequestCustomerFields)
                }
            }
        }
    }

    /**
     * Does nothing when no scope is set; the same holds for the other launching methods below.
     */
    fun threeDSecureRedirectHandle(url: String) {
        _scope.value?.launch {
            paymentStatusInteractor.threeDSecureRedirectHandle(url)
        }
    }

    fun sendClarificationFields(fields: List<ClarificationFieldValue>) {
        _scope.value?.launch {
            paymentStatusInteractor.sendClarificationFields(fields)
        }
    }

    /**
     * Resumes the flow paused at onCustomerFields, merging the supplied values over those gathered
     * in run.
     */
    fun sendCustomerFields(fields: List<CustomerFieldValue>) {
        _scope.value?.launch {
            startSale(fields)
        }
    }

    /**
     * Falls back to toString when the throwable carries no message.
     */
    override fun onError(error: Throwable) {
        _callback.value?.onError(
            errorCode = ErrorCode.from(error),
            message = error.message ?: error.toString()
        )
    }

    fun continueCheckStatus() {
        _scope.value?.launch {
            paymentStatusInteractor.continueCheckStatus()
        }
    }

    private suspend fun startSale(customerFields: List<CustomerFieldValue>) {
        var updatedNewCardSaleRequest: NewCardSaleRequest? = null
        val paymentMethod = sessionRepository.getPaymentMethods()
            ?.firstOrNull { it.code == _request.value?.paymentMethodCode }
        // Card saving follows the method's walletSaveMode. Only ASK_CUSTOMER_BEFORE_SAVE uses the
        // request's saveCard flag, and a missing method or mode gives false.
        val isSaveCard = when (paymentMethod?.walletSaveMode) {
            WalletSaveMode.NEVER_SAVE_CUSTOMER_PAYMENT_DATA -> false
            WalletSaveMode.ALWAYS_SAVE_CUSTOMER_PAYMENT_DATA -> true
            WalletSaveMode.ASK_CUSTOMER_BEFORE_SAVE -> (_request.value as? NewCardSaleRequest)?.saveCard
                ?: false

            else -> false
        }

        (_request.value as? NewCardSaleRequest)?.let { newCardSaleRequest ->
            updatedNewCardSaleRequest = newCardSaleRequest.copy(
                saveCard = isSaveCard
            ).apply {
                // Carries the original request's customerFields over onto the copy.
                this.customerFields = newCardSaleRequest.customerFields
            }
        }

        var methodCustomerFields = paymentMethod?.customerFields
        if (_request.value is CardTokenizeRequest) {
            methodCustomerFields = methodCustomerFields?.filter { it.isTokenize }
        }
        // Values passed in replace same-named values already held in the map.
        customerFields.forEach { _customerFieldsValues[it.name] = it }
        // Only values whose names appear among the method's fields, tokenize-filtered where that
        // applies, are sent. If no method matches, this list is empty and no fields are sent.
        val methodCustomerFieldsNames = methodCustomerFields?.map { it.name } ?: listOf()
        // A NewCardSaleRequest is replaced by its copy with the resolved saveCard; any other
        // request is sent unchanged.
        val response = handlersFactory.execute(
            request = if (_request.value is NewCardSaleRequest) updatedNewCardSaleRequest else _request.value,
            customerFields = _customerFieldsValues.values.filter { it.name in methodCustomerFieldsNames }
        )
        // On success the delegate is told the payment exists, and status polling starts with the
        // sale's acsReturnUrl. In a try-again flow the wait comes before the first check.
        if (response is Response.Success) {
            val saleResponse = response.value
            _callback.value?.onPaymentCreated()

            paymentStatusInteractor.execute(
                request = PaymentStatusRequest(
                    delayType = if (_isTryAgain.value) PaymentStatusDelayType.BEFORE else PaymentStatusDelayType.AFTER,
                    acsReturnUrl = saleResponse.acsReturnUrl,
                ),
                callback = _callback.value
            )
        }
        // A failed sale is reported through onError, and no status polling starts.
        if (response is Response.Error) {
            onError(response.exception)
        }
    }

    /**
     * Also stops status polling started by run or startSale.
     */
    override fun cancel() {
        super.cancel()
        paymentStatusInteractor.cancel()
    }
}
