package com.renbero.msdk.ui.presentation.main

/** How the payment ended; a decline with isTryAgain lets the customer pay again. */
internal sealed interface FinalPaymentState {
    object Success : FinalPaymentState
    data class Decline(val isTryAgain: Boolean) : FinalPaymentState
}
