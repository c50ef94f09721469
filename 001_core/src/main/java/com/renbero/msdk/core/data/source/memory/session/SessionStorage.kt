package com.renbero.msdk.core.data.source.memory.session

import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.RecurrentInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.SavedAccount
import com.renbero.msdk.core.domain.entities.payment.Payment

/**
 * Per-session state. Values persist until they are overwritten or clear() is called.
 */
internal interface SessionStorage {

    val sid: String?
    fun setSid(value: String)

    val paymentInfo: PaymentInfo?
    fun setPaymentInfo(value: PaymentInfo)

    val currencyExponent: Int?
    fun setCurrencyExponent(value: Int)

    val recurrentInfo: RecurrentInfo?
    fun setRecurrentInfo(value: RecurrentInfo)

    /**
     * Values are Any? so entries of mixed types, and nulls, can be stored.
     */
    val translations: Map<String, Any?>
    fun setTranslations(value: Map<String, Any?>)

    val secureLogos: Map<String, String?>
    fun setSecureLogos(value: Map<String, String?>)

    /**
     * Declared nullable here, though the in-memory implementation never returns null for this
     * list.
     */
    val paymentMethods: List<PaymentMethod>?
    fun setPaymentMethods(value: List<PaymentMethod>)

    val savedAccounts: List<SavedAccount>?
    fun setSavedAccounts(value: List<SavedAccount>)

    val additionalFields: List<CustomerFieldValue>
    fun setAdditionalFields(value: List<CustomerFieldValue>)

    val payment: Payment?
    fun setPayment(value: Payment)

    fun clear()
}
