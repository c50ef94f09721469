/*
 * Builds a sample saved-card payment method for previews, with a card PaymentMethod, a matching
 * SavedAccount and, when asked, a CVV that is already filled in.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method.expandable

import com.renbero.msdk.core.domain.entities.init.PaymentMethod
import com.renbero.msdk.core.domain.entities.init.SavedAccount
import com.renbero.msdk.core.domain.entities.init.WalletSaveMode
import com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod

/** A saved Visa card for previews; isSelected marks its CVV as entered. */
internal fun getMocSavedCardPayPaymentMethod(isSelected: Boolean): UIPaymentMethod.UISavedCardPayPaymentMethod =
    UIPaymentMethod.UISavedCardPayPaymentMethod(
        index = 0,
        title = "4000 00** **** 0002",
        paymentMethod = PaymentMethod(
            walletModeAsk = false,
            walletSaveMode = WalletSaveMode.ASK_CUSTOMER_BEFORE_SAVE,
            code = "card",
            customerFields = emptyList(),
            availableCardTypes = listOf("visa"),
        ),
        savedAccount = SavedAccount(id = 1, number = "4000 00** **** 0002", type = "visa", cardType = "visa"),
    ).apply {
        // Only the selected variant gets a CVV. The saved-card item's constructor already marks
        // the number, expiry and holder valid, so setting cvv and isValidCvv here leaves every
        // card field valid.
        if (isSelected) {
            cvv = "123"
            isValidCvv = true
        }
    }
