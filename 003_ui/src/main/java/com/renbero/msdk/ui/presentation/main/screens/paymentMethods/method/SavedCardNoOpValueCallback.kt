/*
 * Value callback that ignores both the entered string and its validity flag.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

internal object SavedCardNoOpValueCallback : (String, Boolean) -> Unit {
    override fun invoke(value: String, isValid: Boolean) = Unit
}
