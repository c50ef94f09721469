/*
 * Defines the session store as a getter and setter pair for each session value, plus clear to
 * reset them all.
 */
package com.renbero.msdk.core.data.source.memory.session

import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.RecurrentInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.SavedAccount
import com.renbero.msdk.core.domain.entities.payment.Payment

internal interface SessionStorage {

    fun getSid(): String?
    fun setSid(value: String)

    fun getPaymentInfo(): PaymentInfo?
    fun setPaymentInfo(value: PaymentInfo)

    fun getCurrencyExponent(): Int?
    fun setCurrencyExponent(value: Int)

    fun getRecurrentInfo(): RecurrentInfo?
    fun setRecurrentInfo(value: RecurrentInfo)

    /**
     * Values are Any so entries of mixed types can be stored.
     */
    fun getTranslations(): Map<String, Any>
    fun setTranslations(value: Map<String, Any>)

    fun getSecureLogos(): Map<String, String>
    fun setSecureLogos(value: Map<String, String>)

    /**
     * The contract lets this getter return null, so callers through the interface must handle
     * null, although InMemorySessionStorageImpl returns an empty list instead.
     */
    fun getPaymentMethods(): List<PaymentMethod>?
    fun setPaymentMethods(value: List<PaymentMethod>)

    /**
     * Also nullable in the contract, while InMemorySessionStorageImpl returns an empty list here
     * as well.
     */
    fun getSavedAccounts(): List<SavedAccount>?
    fun setSavedAccounts(value: List<SavedAccount>)

    fun getAdditionalFields(): List<CustomerFieldValue>
    fun setAdditionalFields(value: List<CustomerFieldValue>)

    fun getPayment(): Payment?
    fun setPayment(value: Payment)

    /**
     * In InMemorySessionStorageImpl, brings every value back to its starting null or empty state.
     */
    fun clear()
}
