/*
 * Declares read and write access to values kept for the current session, from the sid and payment
 * details to display data and the active payment. Most values come as getter and setter pairs
 * whose getters return null when nothing is available, while three are non-null properties.
 * clear() gives callers one call to reset everything at once.
 */
package com.renbero.msdk.core.data.repository.session

import com.renbero.msdk.core.domain.entities.PaymentInfo
import com.renbero.msdk.core.domain.entities.RecurrentInfo
import com.renbero.msdk.core.domain.entities.customer.CustomerFieldValue
import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.SavedAccount
import com.renbero.msdk.core.domain.entities.payment.Payment

internal interface SessionRepository {
    fun getSid(): String?
    fun setSid(value: String)

    fun getPaymentInfo(): PaymentInfo?
    fun setPaymentInfo(value: PaymentInfo)

    fun getCurrencyExponent(): Int?
    fun setCurrencyExponent(value: Int)

    fun getRecurrentInfo(): RecurrentInfo?
    fun setRecurrentInfo(value: RecurrentInfo)

    /**
     * Unlike the pairs above, this property is non-null, so reads need no null check.
     */
    var translations: Map<String, Any>

    var secureLogos: Map<String, String>

    fun getPaymentMethods(): List<PaymentMethod>?
    fun setPaymentMethods(value: List<PaymentMethod>)

    fun getSavedAccounts(): List<SavedAccount>?
    fun setSavedAccounts(value: List<SavedAccount>)

    var additionalFields: List<CustomerFieldValue>

    fun getPayment(): Payment?

    fun setPayment(value: Payment)

    /**
     * Meant as the single reset point for all values exposed here.
     */
    fun clear()
}
