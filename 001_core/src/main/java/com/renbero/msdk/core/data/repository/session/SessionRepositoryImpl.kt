/*
 * Implements the session repository as a thin pass-through: every getter, setter and property
 * accessor forwards directly to the injected SessionStorage, with no validation, caching or
 * transformation. All state lives in that storage, so any other holder of the same storage
 * instance sees the same values. clear() likewise leaves the reset to the storage.
 */
package com.renbero.msdk.core.data.repository.session

import com.renbero.msdk.core.data.source.memory.session.SessionStorage
import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.RecurrentInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.SavedAccount
import com.renbero.msdk.core.domain.entities.payment.Payment

internal class SessionRepositoryImpl(
    private val sessionStorage: SessionStorage
) : SessionRepository {
    /**
     * The nullable result passes through as is, so callers must handle an absent sid themselves.
     */
    override fun getSid(): String? {
        return sessionStorage.getSid()
    }

    override fun setSid(value: String) {
        sessionStorage.setSid(value)
    }

    override fun getPaymentInfo(): PaymentInfo? {
        return sessionStorage.getPaymentInfo()
    }

    override fun setPaymentInfo(value: PaymentInfo) {
        sessionStorage.setPaymentInfo(value)
    }

    override fun getCurrencyExponent(): Int? {
        return sessionStorage.getCurrencyExponent()
    }

    override fun setCurrencyExponent(value: Int) {
        sessionStorage.setCurrencyExponent(value)
    }

    override fun getRecurrentInfo(): RecurrentInfo? {
        return sessionStorage.getRecurrentInfo()
    }

    override fun setRecurrentInfo(value: RecurrentInfo) {
        sessionStorage.setRecurrentInfo(value)
    }

    /**
     * The custom getter has no backing field, so each read queries the storage again rather than a
     * copy held by this class.
     */
    override var translations: Map<String, Any>
        get() = sessionStorage.getTranslations()
        set(value) { sessionStorage.setTranslations(value) }

    /**
     * Reads and writes go straight to the storage, the same as translations.
     */
    override var secureLogos: Map<String, String>
        get() = sessionStorage.getSecureLogos()
        set(value) { sessionStorage.setSecureLogos(value) }

    override fun getPaymentMethods(): List<PaymentMethod>? {
        return sessionStorage.getPaymentMethods()
    }

    override fun setPaymentMethods(value: List<PaymentMethod>) {
        sessionStorage.setPaymentMethods(value)
    }

    override fun getSavedAccounts(): List<SavedAccount>? {
        return sessionStorage.getSavedAccounts()
    }

    override fun setSavedAccounts(value: List<SavedAccount>) {
        sessionStorage.setSavedAccounts(value)
    }

    /**
     * Reads and writes go straight to the storage. Assigning a new list replaces the stored value
     * through the storage setter.
     */
    override var additionalFields: List<CustomerFieldValue>
        get() = sessionStorage.getAdditionalFields()
        set(value) { sessionStorage.setAdditionalFields(value) }

    override fun getPayment(): Payment? {
        return sessionStorage.getPayment()
    }

    override fun setPayment(value: Payment) {
        sessionStorage.setPayment(value)
    }

    /**
     * This class holds no state of its own, so what gets reset depends entirely on SessionStorage.
     */
    override fun clear() {
        sessionStorage.clear()
    }
}
