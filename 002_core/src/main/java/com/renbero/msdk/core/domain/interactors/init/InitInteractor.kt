/*
 * Runs the init request, then resets and refills the session with validated payment methods, saved
 * accounts, payment info and translations before notifying the delegate. Each method's customer
 * fields are re-checked against request.additionalFields. The session is cleared before any write.
 * Optional response values such as sid, currency exponent, logos, translations and payment are
 * stored only when present. onInitReceived is always called before onPaymentRestored.
 */
package com.renbero.msdk.core.domain.interactors.init

import co.touchlab.stately.concurrency.value

import com.renbero.msdk.core.base.ErrorCode
import com.renbero.msdk.core.base.Response
import com.renbero.msdk.core.data.repository.init.InitRepository
import com.renbero.msdk.core.data.repository.session.SessionRepository
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.interactors.base.BaseInteractor

import kotlinx.coroutines.CoroutineDispatcher

class InitInteractor internal constructor(
    private val repository: InitRepository,
    private val sessionRepository: SessionRepository,
    bgDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher,
) : BaseInteractor<InitRequest, InitDelegate>(bgDispatcher, mainDispatcher) {

    override suspend fun run(request: InitRequest, callback: InitDelegate?) {
        val result =
            repository.initRequest(request.paymentInfo, request.recurrentInfo, request.paymentInfo.threeDSecureInfo)
        // The response message is preferred over the exception text, and the session is left
        // untouched on error.
        if (result is Response.Error) {
            callback?.onError(
                ErrorCode.from(result.exception),
                result.message ?: result.exception.toString()
            )
        }
        if (result is Response.Success) {
            sessionRepository.clear()

            val resultPaymentMethods = result.value.paymentMethods.map {
                val newCustomerFields = it.customerFields.map { field ->
                    val newField =
                        request.additionalFields.firstOrNull { customField -> customField.name == field.name }
                    val value = newField?.value

                    // For example, a required field whose supplied value is "" becomes
                    // isValid=false. An optional field with no value skips its validator. Fields
                    // not marked invalid keep the isValid they arrived with.
                    if (field.isRequired && value.isNullOrEmpty())
                        field.copy(isValid = false)
                    else if (field.validator != null && !value.isNullOrEmpty() && !field.validator.isValid(value))
                        field.copy(isValid = false)
                    else
                        field
                }.toList()

                it.copy(customerFields = newCustomerFields)
            }.toList()

            // Only entries with both name and value non-empty are stored, although validation
            // above looked at every entry.
            sessionRepository.additionalFields = request.additionalFields.filter { it.name.isNotEmpty() && it.value.isNotEmpty() }
            result.value.secureLogos?.let { sessionRepository.secureLogos = it }
            sessionRepository.setSavedAccounts(result.value.savedAccounts)
            sessionRepository.setPaymentMethods(resultPaymentMethods)
            result.value.sid?.let { sessionRepository.setSid(it) }
            sessionRepository.setPaymentInfo(request.paymentInfo)
            result.value.currencyExponent?.let { sessionRepository.setCurrencyExponent(it) }
            request.recurrentInfo?.let { sessionRepository.setRecurrentInfo(it) }
            result.value.translations?.let {
                // This uses the unvalidated result.value.paymentMethods. Only their translations
                // are read here, so field validity does not matter.
                val mergedTranslations = mergeTranslations(it, result.value.paymentMethods)
                sessionRepository.translations = mergedTranslations
            }
            // The delegate receives the validated methods but the saved accounts exactly as
            // returned.
            callback?.onInitReceived(resultPaymentMethods, result.value.savedAccounts)
            result.value.payment?.let {
                sessionRepository.setPayment(it)
                callback?.onPaymentRestored(it)
            }
        }
    }

    override fun onError(error: Throwable) {
        _callback.value?.onError(ErrorCode.from(error), error.message ?: error.toString())
    }

    private fun mergeTranslations(
        translations: Map<String, Any>,
        paymentMethods: List<PaymentMethod>?,
    ): Map<String, Any> {
        val resultMap = translations.toMutableMap()

        // Methods with an empty code are skipped, so no key is built from a bare "_" prefix.
        val filteredPaymentMethods = paymentMethods?.filter { it.code.isNotEmpty() }

        filteredPaymentMethods?.forEach { paymentMethod ->
            paymentMethod.translations.forEach { (key, value) ->
                resultMap["${paymentMethod.code}_$key"] = value
            }
        }

        // A read-only copy is returned so the mutable working map is not exposed.
        return resultMap.toMap()
    }

}
