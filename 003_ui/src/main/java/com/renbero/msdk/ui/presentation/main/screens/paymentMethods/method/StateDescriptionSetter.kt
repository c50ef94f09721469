/*
 * Semantics block for the save-card control that sets the accessibility state description from the
 * current save-card flag, choosing between the two strings given at construction.
 */
package com.renbero.msdk.ui.presentation.main.screens.paymentMethods.method

import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.stateDescription

internal class StateDescriptionSetter(
    private val checkedStateContentDescription: String,
    private val notCheckedStateContentDescription: String,
    private val isSaveCardState: MutableState<Boolean>,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Evaluated whenever this semantics block runs: true selects the checked text and false
        // selects the not-checked text.
        semantics.stateDescription = if (isSaveCardState.value) {
            checkedStateContentDescription
        } else {
            notCheckedStateContentDescription
        }
    }
}
