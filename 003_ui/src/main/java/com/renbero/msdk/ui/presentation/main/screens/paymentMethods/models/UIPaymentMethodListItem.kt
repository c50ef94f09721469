package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.models

/** An element of the visible payment-method list. */
sealed interface UIPaymentMethodListItem
