/*
 * Keeps the current session's values in memory, one AtomicReference per value, so each single get
 * or set is atomic on its own. Scalar values start as null, and only clear can make them null
 * again, because every setter takes a non-null value. Maps and lists start empty, so their getters
 * never return null. Stored objects are the ones callers pass in, with no copy made here.
 */
package com.renbero.msdk.core.data.source.memory.session

import co.touchlab.stately.concurrency.value
import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.RecurrentInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.SavedAccount
import com.renbero.msdk.core.domain.entities.payment.Payment
import java.util.concurrent.atomic.AtomicReference

internal class InMemorySessionStorageImpl: SessionStorage {

    /**
     * Read and written through the imported Stately value extension instead of calling get and set
     * directly.
     */
    private val _sid = AtomicReference<String?>(null)
    private val _paymentInfo = AtomicReference<PaymentInfo?>(null)
    private val _currencyExponent = AtomicReference<Int?>(null)
    private val _recurrentInfo = AtomicReference<RecurrentInfo?>(null)
    /**
     * Starts as an empty map, so callers get an empty map rather than null before setTranslations
     * runs.
     */
    private val _translations = AtomicReference<Map<String, Any>>(emptyMap())
    private val _secureLogos = AtomicReference<Map<String, String>>(emptyMap())
    private val _paymentMethods = AtomicReference<List<PaymentMethod>>(emptyList())
    private val _savedAccounts = AtomicReference<List<SavedAccount>>(emptyList())
    private val _payment = AtomicReference<Payment?>(null)
    private val _additionalFields = AtomicReference<List<CustomerFieldValue>>(emptyList())

    /**
     * Resets all ten fields to their starting values: null for scalars and empty for maps and
     * lists. Each reset is a separate atomic write, so a reader running at the same time may see
     * some fields already cleared and others still holding the old session.
     */
    override fun clear() {
        _sid.value = null
        _paymentInfo.value = null
        _currencyExponent.value = null
        _recurrentInfo.value = null
        _translations.value = emptyMap()
        _secureLogos.value = emptyMap()
        _paymentMethods.value = emptyList()
        _savedAccounts.value = emptyList()
        _additionalFields.value = emptyList()
        _payment.value = null
    }

    override fun getSid(): String? =
        _sid.value

    /**
     * Overwrites any earlier sid; when several threads call this, the last write wins.
     */
    override fun setSid(value: String) {
        _sid.value = value
    }

    override fun getPaymentInfo(): PaymentInfo? =
        _paymentInfo.value

    override fun setPaymentInfo(value: PaymentInfo) {
        _paymentInfo.value = value
    }

    override fun getCurrencyExponent(): Int? =
        _currencyExponent.value

    override fun setCurrencyExponent(value: Int) {
        _currencyExponent.value = value
    }

    override fun getRecurrentInfo(): RecurrentInfo? =
        _recurrentInfo.value

    override fun setRecurrentInfo(value: RecurrentInfo) {
        _recurrentInfo.value = value
    }

    override fun getTranslations(): Map<String, Any> =
        _translations.value

    override fun setTranslations(value: Map<String, Any>) {
        _translations.value = value
    }

    override fun getSecureLogos(): Map<String, String> =
        _secureLogos.value

    override fun setSecureLogos(value: Map<String, String>) {
        _secureLogos.value = value
    }

    override fun getPaymentMethods(): List<PaymentMethod> =
        _paymentMethods.value

    /**
     * Replaces the whole stored list rather than merging with the list already held.
     */
    override fun setPaymentMethods(value: List<PaymentMethod>) {
        _paymentMethods.value = value
    }

    override fun getSavedAccounts(): List<SavedAccount> =
        _savedAccounts.value

    override fun setSavedAccounts(value: List<SavedAccount>) {
        _savedAccounts.value = value
    }

    override fun getAdditionalFields(): List<CustomerFieldValue> =
        _additionalFields.value

    override fun setAdditionalFields(value: List<CustomerFieldValue>) {
        _additionalFields.value = value
    }

    /**
     * Returns null until setPayment runs, and again after clear.
     */
    override fun getPayment(): Payment? =
        _payment.value

    override fun setPayment(value: Payment) {
        _payment.value = value
    }
}
